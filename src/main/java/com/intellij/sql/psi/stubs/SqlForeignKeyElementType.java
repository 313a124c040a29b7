/*
 * Element type for foreign keys, a kind of table key type and so also a named-definition type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a foreign key definition.
 */
public class SqlForeignKeyElementType extends SqlTableKeyElementType {
  /**
   * Each call returns a new instance named by its argument, the debug name.
   */
  public static final Function<String, SqlForeignKeyElementType> FACTORY = new Function<String, SqlForeignKeyElementType>() {
    @Override
    public SqlForeignKeyElementType fun(String s) {
      return new SqlForeignKeyElementType(s);
    }
  };

  public SqlForeignKeyElementType(String debugName) {
    super(debugName);
  }
}
