package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlWithQueryExpressionImpl extends SqlExpressionImpl {
  public SqlWithQueryExpressionImpl(ASTNode node) {
    super(node);
  }
}
