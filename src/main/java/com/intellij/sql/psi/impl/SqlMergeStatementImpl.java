/*
 * MERGE statement node marked as a DML statement; all of its behaviour comes from
 * SqlDmlInstructionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDmlStatement;

public class SqlMergeStatementImpl extends SqlDmlInstructionImpl implements SqlDmlStatement {
  public SqlMergeStatementImpl(ASTNode node) {
    super(node);
  }
}
