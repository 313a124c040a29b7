/*
 * Wraps an AST node as an update statement, adding nothing to SqlDmlInstructionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlUpdateStatement;

public class SqlUpdateStatementImpl extends SqlDmlInstructionImpl implements SqlUpdateStatement {
  public SqlUpdateStatementImpl(ASTNode node) {
    super(node);
  }
}
