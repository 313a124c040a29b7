package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

public class SqlMergeStatementImpl extends SqlDmlInstructionImpl implements SqlStatement {
  public SqlMergeStatementImpl(ASTNode node) {
    super(node);
  }
}
