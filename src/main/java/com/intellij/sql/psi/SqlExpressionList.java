package com.intellij.sql.psi;

/**
 * Expressions separated by commas, such as the arguments of a call.
 */
public interface SqlExpressionList extends SqlExpression {
}
