package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlValuesExpressionImpl extends SqlExpressionImpl {
  public SqlValuesExpressionImpl(ASTNode node) {
    super(node);
  }
}
