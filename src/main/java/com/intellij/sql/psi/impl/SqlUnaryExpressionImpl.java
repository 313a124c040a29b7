package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlUnaryExpression;

public class SqlUnaryExpressionImpl extends SqlExpressionImpl implements SqlUnaryExpression {
  public SqlUnaryExpressionImpl(ASTNode node) {
    super(node);
  }
}
