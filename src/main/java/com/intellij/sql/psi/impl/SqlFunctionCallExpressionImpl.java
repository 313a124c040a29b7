package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlFunctionCallExpression;

public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression {
  public SqlFunctionCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return findChildByClass(SqlReferenceExpression.class);
  }
}
