package com.intellij.sql.psi;

/**
 * The RETURNING clause of a DML statement: the values of the rows it changed.
 */
public interface SqlReturningClause extends SqlClause {
  /** The table type of the returned values. */
  SqlType getSqlType();
}
