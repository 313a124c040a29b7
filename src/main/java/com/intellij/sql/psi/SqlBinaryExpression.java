package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

/**
 * Two operands and an operator.
 */
public interface SqlBinaryExpression extends SqlOperatorExpression {
  /**
   * The operand before the operator sign.
   */
  SqlExpression getLOperand();

  /** The operator token type. */
  IElementType getOpSign();
}
