package com.intellij.sql.psi;

/**
 * A clause of a query (SELECT, FROM, WHERE, ...).
 */
public interface SqlQueryClause extends SqlClause {
}
