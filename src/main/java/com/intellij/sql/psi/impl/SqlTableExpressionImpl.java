package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlTableExpressionImpl extends SqlExpressionImpl {
  public SqlTableExpressionImpl(ASTNode node) {
    super(node);
  }
}
