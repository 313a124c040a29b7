package com.intellij.sql.psi;

/**
 * An expression that yields rows: a query, a union of queries, a query with a WITH clause.
 */
public interface SqlResultSetExpression extends SqlExpression {
}
