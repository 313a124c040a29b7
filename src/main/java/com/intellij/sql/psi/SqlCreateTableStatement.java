package com.intellij.sql.psi;

/**
 * CREATE TABLE.
 */
public interface SqlCreateTableStatement extends SqlStatement, SqlDefinition {
}
