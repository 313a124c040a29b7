package com.intellij.sql.psi;

/**
 * CREATE VIEW.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement {
}
