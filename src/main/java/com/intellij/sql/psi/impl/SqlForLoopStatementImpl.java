package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlForLoopStatementImpl extends SqlStatementImpl {
  public SqlForLoopStatementImpl(ASTNode node) {
    super(node);
  }
}
