package com.intellij.sql.psi;

/**
 * A CREATE statement.
 */
public interface SqlCreateStatement extends SqlStatement, SqlDefinition {
}
