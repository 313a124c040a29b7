package com.intellij.sql.psi;

/**
 * The SET clause of an UPDATE: its assignments.
 */
public interface SqlSetClause extends SqlClause {
}
