package com.intellij.sql.psi;

/**
 * A USING clause.
 */
public interface SqlUsingClause extends SqlClause {
}
