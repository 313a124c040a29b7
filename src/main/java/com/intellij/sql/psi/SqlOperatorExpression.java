package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * An expression made by an operator.
 */
public interface SqlOperatorExpression extends SqlExpression {
  /** The operator token; null where it is missing. */
  PsiElement getOpSignElement();
}
