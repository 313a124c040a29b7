package com.intellij.sql.psi;

/**
 * A CREATE statement.
 */
public interface SqlCreateStatement extends SqlDdlStatement, SqlDefinition {
}
