/*
 * Clause node that adds nothing to SqlClauseImpl; it only wraps its AST node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlLikeTableClauseImpl extends SqlClauseImpl {
  public SqlLikeTableClauseImpl(ASTNode node) {
    super(node);
  }
}
