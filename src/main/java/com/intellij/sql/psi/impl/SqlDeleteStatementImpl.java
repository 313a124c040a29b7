/*
 * Models a DELETE statement; all its behaviour comes from the DML instruction base class.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDmlStatement;

public class SqlDeleteStatementImpl extends SqlDmlInstructionImpl implements SqlDmlStatement {
  public SqlDeleteStatementImpl(ASTNode node) {
    super(node);
  }
}
