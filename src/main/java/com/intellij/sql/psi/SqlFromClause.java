package com.intellij.sql.psi;

/**
 * The FROM clause of a query: the tables it reads.
 */
public interface SqlFromClause extends SqlQueryClause {
}
