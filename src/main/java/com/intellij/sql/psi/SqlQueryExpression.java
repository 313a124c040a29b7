package com.intellij.sql.psi;

/**
 * A query: SELECT ... FROM ...
 */
public interface SqlQueryExpression extends SqlResultSetExpression {
  /** The SELECT list; null when the query lacks one. */
  SqlSelectClause getSelectClause();

  /** FROM and the clauses after it; null when the query has none. */
  SqlTableExpression getTableExpression();
}
