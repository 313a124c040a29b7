/*
 * PSI element of a binary expression. The left operand is the first child expression, and the
 * operator is the first significant token after it. getOpSign reduces that token to its element
 * type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBinaryExpression;

public class SqlBinaryExpressionImpl extends SqlExpressionImpl implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getLOperand() {
    SqlExpression[] operands = findChildrenByClass(SqlExpression.class);
    // With no child expression there is no left operand, and the result is null.
    return operands.length > 0 ? operands[0] : null;
  }

  @Override
  public IElementType getOpSign() {
    PsiElement sign = getOpSignElement();
    return sign == null ? null : sign.getNode().getElementType();
  }

  /** The first token after the left operand. */
  @Override
  public PsiElement getOpSignElement() {
    boolean afterLeft = false;
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      // Any expression child sets the flag, and the first later child that is neither whitespace
      // nor a comment is returned. In a + b, a sets the flag and + comes back.
      if (c.getPsi() instanceof SqlExpression) afterLeft = true;
      else if (afterLeft && !(c.getPsi() instanceof PsiWhiteSpace) && !(c.getPsi() instanceof PsiComment)) return c.getPsi();
    }
    return null;
  }
}
