/*
 * Element type for definitions that carry a data type, such as parameters and variables, built on
 * the named-definition base.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a definition with a data type (parameter, variable, ...).
 */
public class SqlTypedDefinitionElementType extends SqlDefinitionStubElementType {
  /**
   * Factory for registry lookups: given a debug name, it returns a newly built typed-definition
   * type.
   */
  public static final Function<String, SqlTypedDefinitionElementType> FACTORY = new Function<String, SqlTypedDefinitionElementType>() {
    @Override
    public SqlTypedDefinitionElementType fun(String s) {
      return new SqlTypedDefinitionElementType(s);
    }
  };

  public SqlTypedDefinitionElementType(String debugName) {
    super(debugName);
  }
}
