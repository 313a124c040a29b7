package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlUnaryExpressionImpl extends SqlExpressionImpl {
  public SqlUnaryExpressionImpl(ASTNode node) {
    super(node);
  }
}
