package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

public class SqlDeleteStatementImpl extends SqlDmlInstructionImpl implements SqlStatement {
  public SqlDeleteStatementImpl(ASTNode node) {
    super(node);
  }
}
