package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlExpressionListImpl extends SqlExpressionImpl {
  public SqlExpressionListImpl(ASTNode node) {
    super(node);
  }
}
