package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlReturningClauseImpl extends SqlClauseImpl {
  public SqlReturningClauseImpl(ASTNode node) {
    super(node);
  }
}
