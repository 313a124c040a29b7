package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDeclareStatement;

public class SqlDeclareStatementImpl extends SqlStatementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(ASTNode node) {
    super(node);
  }
}
