package com.intellij.sql.psi;

/**
 * A key of a table: primary, unique or foreign.
 */
public interface SqlTableKeyDefinition extends SqlDefinition {
}
