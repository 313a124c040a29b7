package com.intellij.sql.psi;

/**
 * The RETURNS clause of a routine: the type of what it returns.
 */
public interface SqlReturnsClause extends SqlTypedDefinition {
}
