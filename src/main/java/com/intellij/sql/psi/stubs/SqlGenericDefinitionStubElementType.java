package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a definition whose kind is told by its keywords (CREATE ...).
 */
public class SqlGenericDefinitionStubElementType extends SqlDefinitionStubElementType {
  /**
   * Makes this type from a debug name, in the form SqlTokenRegistry.getCompositeType takes.
   */
  public static final Function<String, SqlGenericDefinitionStubElementType> FACTORY = new Function<String, SqlGenericDefinitionStubElementType>() {
    @Override
    public SqlGenericDefinitionStubElementType fun(String s) {
      return new SqlGenericDefinitionStubElementType(s);
    }
  };

  public SqlGenericDefinitionStubElementType(String debugName) {
    super(debugName);
  }
}
