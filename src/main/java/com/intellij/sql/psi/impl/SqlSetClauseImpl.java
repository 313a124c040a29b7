package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlSetClauseImpl extends SqlClauseImpl {
  public SqlSetClauseImpl(ASTNode node) {
    super(node);
  }
}
