package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlBlockStatementImpl extends SqlStatementImpl {
  public SqlBlockStatementImpl(ASTNode node) {
    super(node);
  }
}
