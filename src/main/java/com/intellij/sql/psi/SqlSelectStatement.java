package com.intellij.sql.psi;

/**
 * A query as a statement.
 */
public interface SqlSelectStatement extends SqlStatement {
  /** The query; null where it is missing. */
  SqlQueryExpression getQueryExpression();
}
