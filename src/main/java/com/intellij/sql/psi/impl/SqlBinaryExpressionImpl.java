package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBinaryExpression;

public class SqlBinaryExpressionImpl extends SqlExpressionImpl implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getLOperand() {
    SqlExpression[] operands = findChildrenByClass(SqlExpression.class);
    return operands.length > 0 ? operands[0] : null;
  }

  @Override
  public SqlExpression getROperand() {
    SqlExpression[] operands = findChildrenByClass(SqlExpression.class);
    return operands.length > 1 ? operands[1] : null;
  }

  /** The first token after the left operand. */
  @Override
  public IElementType getOpSign() {
    boolean afterLeft = false;
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getPsi() instanceof SqlExpression) afterLeft = true;
      else if (afterLeft && !(c.getPsi() instanceof PsiWhiteSpace) && !(c.getPsi() instanceof PsiComment)) return c.getElementType();
    }
    return null;
  }
}
