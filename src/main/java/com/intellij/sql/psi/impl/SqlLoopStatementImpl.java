/*
 * Statement node that adds nothing to SqlStatementImpl beyond wrapping its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlLoopStatementImpl extends SqlStatementImpl {
  public SqlLoopStatementImpl(ASTNode node) {
    super(node);
  }
}
