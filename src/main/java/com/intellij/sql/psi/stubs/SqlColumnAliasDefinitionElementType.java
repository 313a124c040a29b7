/*
 * Stub element type for column alias definitions, made from a debug name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a column alias definition.
 */
public class SqlColumnAliasDefinitionElementType extends SqlDefinitionStubElementType {
  /**
   * FACTORY makes a new instance for each name it is given and keeps none of them.
   */
  public static final Function<String, SqlColumnAliasDefinitionElementType> FACTORY = new Function<String, SqlColumnAliasDefinitionElementType>() {
    @Override
    public SqlColumnAliasDefinitionElementType fun(String s) {
      return new SqlColumnAliasDefinitionElementType(s);
    }
  };

  public SqlColumnAliasDefinitionElementType(String debugName) {
    super(debugName);
  }
}
