package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlUnionExpressionImpl extends SqlExpressionImpl {
  public SqlUnionExpressionImpl(ASTNode node) {
    super(node);
  }
}
