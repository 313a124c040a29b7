package com.intellij.sql.psi;

/**
 * A query as a statement.
 */
public interface SqlSelectStatement extends SqlStatement {
}
