package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class JdbcProcedureCallImpl extends SqlExpressionImpl {
  public JdbcProcedureCallImpl(ASTNode node) {
    super(node);
  }
}
