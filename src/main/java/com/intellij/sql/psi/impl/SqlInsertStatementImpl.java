package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

public class SqlInsertStatementImpl extends SqlDmlInstructionImpl implements SqlStatement {
  public SqlInsertStatementImpl(ASTNode node) {
    super(node);
  }
}
