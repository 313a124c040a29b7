package com.intellij.sql.psi;

/**
 * Two tables joined.
 */
public interface SqlJoinExpression extends SqlExpression {
}
