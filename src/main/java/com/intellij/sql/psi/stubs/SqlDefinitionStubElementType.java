/*
 * Element type of named SQL definitions, with SqlNamedElementStub as its stub type; the stub-type
 * base fixes its language to SQL.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a named definition (schema, procedure, user, ...).
 */
public class SqlDefinitionStubElementType extends SqlStubElementType<SqlNamedElementStub<?>, com.intellij.psi.PsiElement> {
  /**
   * Passed to SqlTokenRegistry.getCompositeType, it yields one shared instance per debug name;
   * called directly, it builds a new one each time.
   */
  public static final Function<String, SqlDefinitionStubElementType> FACTORY = new Function<String, SqlDefinitionStubElementType>() {
    @Override
    public SqlDefinitionStubElementType fun(String s) {
      return new SqlDefinitionStubElementType(s);
    }
  };

  public SqlDefinitionStubElementType(String debugName) {
    super(debugName);
  }
}
