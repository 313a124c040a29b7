/*
 * Models an INSERT statement; all its behaviour comes from the DML instruction base class.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDmlStatement;

public class SqlInsertStatementImpl extends SqlDmlInstructionImpl implements SqlDmlStatement {
  public SqlInsertStatementImpl(ASTNode node) {
    super(node);
  }
}
