/*
 * Element type for table and view definitions, a plain subclass of the named-definition type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a table or view definition.
 */
public class SqlTableElementType extends SqlDefinitionStubElementType {
  /**
   * Returns a new table type, named by its argument, on every call.
   */
  public static final Function<String, SqlTableElementType> FACTORY = new Function<String, SqlTableElementType>() {
    @Override
    public SqlTableElementType fun(String s) {
      return new SqlTableElementType(s);
    }
  };

  public SqlTableElementType(String debugName) {
    super(debugName);
  }
}
