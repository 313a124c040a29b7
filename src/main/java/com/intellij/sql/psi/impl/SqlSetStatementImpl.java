/*
 * Statement node that adds nothing to SqlStatementImpl beyond wrapping its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlSetStatementImpl extends SqlStatementImpl {
  public SqlSetStatementImpl(ASTNode node) {
    super(node);
  }
}
