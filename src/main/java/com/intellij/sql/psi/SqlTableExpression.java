package com.intellij.sql.psi;

/**
 * FROM and the clauses that follow it in a query: WHERE, GROUP BY, HAVING.
 */
public interface SqlTableExpression extends SqlExpression {
  /**
   * FROM is typed; GROUP BY and HAVING come back as plain query clauses.
   */
  SqlFromClause getFromClause();

  SqlQueryClause getGroupByClause();

  SqlQueryClause getHavingClause();
}
