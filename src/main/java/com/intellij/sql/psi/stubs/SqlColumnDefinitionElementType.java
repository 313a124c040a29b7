/*
 * Element type for column definitions, built on the shared named-definition type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a column definition.
 */
public class SqlColumnDefinitionElementType extends SqlDefinitionStubElementType {
  /**
   * Makes a fresh type on each call; SqlTokenRegistry.getCompositeType calls such a factory only
   * for a name not yet registered.
   */
  public static final Function<String, SqlColumnDefinitionElementType> FACTORY = new Function<String, SqlColumnDefinitionElementType>() {
    @Override
    public SqlColumnDefinitionElementType fun(String s) {
      return new SqlColumnDefinitionElementType(s);
    }
  };

  public SqlColumnDefinitionElementType(String debugName) {
    super(debugName);
  }
}
