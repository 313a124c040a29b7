package com.intellij.sql.psi;

/**
 * An expression with an alias.
 */
public interface SqlAsExpression extends SqlExpression {
}
