package com.intellij.sql.psi;

/**
 * CREATE TYPE.
 */
public interface SqlCreateTypeStatement extends SqlStatement, SqlDefinition {
  /** The attributes of the type as the columns of a table type. */
  SqlTableType getSqlType();
}
