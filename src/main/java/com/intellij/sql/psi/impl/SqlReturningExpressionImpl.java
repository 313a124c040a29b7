package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlReturningExpressionImpl extends SqlExpressionImpl {
  public SqlReturningExpressionImpl(ASTNode node) {
    super(node);
  }
}
