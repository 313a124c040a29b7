package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlWithQueryExpression;

public class SqlWithQueryExpressionImpl extends SqlExpressionImpl implements SqlWithQueryExpression {
  public SqlWithQueryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }
}
