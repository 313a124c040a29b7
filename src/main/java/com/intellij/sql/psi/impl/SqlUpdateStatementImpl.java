package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

public class SqlUpdateStatementImpl extends SqlDmlInstructionImpl implements SqlStatement {
  public SqlUpdateStatementImpl(ASTNode node) {
    super(node);
  }
}
