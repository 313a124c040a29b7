package com.intellij.sql.psi;

/**
 * A DROP statement.
 */
public interface SqlDropStatement extends SqlDdlStatement {
}
