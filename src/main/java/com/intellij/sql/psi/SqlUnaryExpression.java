package com.intellij.sql.psi;

/**
 * An operator applied to one operand.
 */
public interface SqlUnaryExpression extends SqlOperatorExpression {
}
