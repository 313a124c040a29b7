/*
 * Models a FOR loop statement; it adds nothing to the statement base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlForLoopStatement;

public class SqlForLoopStatementImpl extends SqlStatementImpl implements SqlForLoopStatement {
  public SqlForLoopStatementImpl(ASTNode node) {
    super(node);
  }
}
