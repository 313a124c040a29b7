package com.intellij.sql.psi;

/**
 * The INTO clause of a SELECT: the table or variables that receive the rows.
 */
public interface SqlSelectIntoClause extends SqlQueryClause {
}
