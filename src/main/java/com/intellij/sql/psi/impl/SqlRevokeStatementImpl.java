/*
 * Statement node that adds nothing to SqlStatementImpl beyond wrapping its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlRevokeStatementImpl extends SqlStatementImpl {
  public SqlRevokeStatementImpl(ASTNode node) {
    super(node);
  }
}
