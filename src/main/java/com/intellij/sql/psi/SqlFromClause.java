package com.intellij.sql.psi;

/**
 * The FROM clause of a query: the tables it reads.
 */
public interface SqlFromClause extends SqlQueryClause {
  /** The tables read, as one expression (a table, a join); null where it is missing. */
  SqlExpression getFromExpression();
}
