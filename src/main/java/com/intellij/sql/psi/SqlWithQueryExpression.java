package com.intellij.sql.psi;

/**
 * A query with a WITH clause: WITH name AS (...) SELECT ...
 */
public interface SqlWithQueryExpression extends SqlResultSetExpression {
  /** The query the WITH clause belongs to. */
  SqlExpression getExpression();
}
