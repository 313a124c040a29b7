package com.intellij.sql.psi;

/**
 * VALUES (...), (...): rows given as expressions.
 */
public interface SqlValuesExpression extends SqlExpression {
}
