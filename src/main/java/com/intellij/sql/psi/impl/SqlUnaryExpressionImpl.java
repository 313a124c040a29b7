/*
 * A unary expression whose operator is found by scanning its child nodes in order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlUnaryExpression;

public class SqlUnaryExpressionImpl extends SqlExpressionImpl implements SqlUnaryExpression {
  public SqlUnaryExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The first token that is not the operand. */
  @Override
  public PsiElement getOpSignElement() {
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      PsiElement psi = c.getPsi();
      // Whitespace, comments and expressions are skipped, so the first other child is returned,
      // whether it stands before or after the operand; for NOT a, this is the NOT token.
      if (!(psi instanceof SqlExpression) && !(psi instanceof PsiWhiteSpace) && !(psi instanceof PsiComment)) return psi;
    }
    // Null when every child is an expression, whitespace or comment.
    return null;
  }
}
