package com.intellij.sql.psi;

/**
 * The SELECT list of a query.
 */
public interface SqlSelectClause extends SqlQueryClause {
}
