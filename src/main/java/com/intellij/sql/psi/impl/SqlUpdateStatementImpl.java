package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDmlStatement;

public class SqlUpdateStatementImpl extends SqlDmlInstructionImpl implements SqlDmlStatement {
  public SqlUpdateStatementImpl(ASTNode node) {
    super(node);
  }
}
