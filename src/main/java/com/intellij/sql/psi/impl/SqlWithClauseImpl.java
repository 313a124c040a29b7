/*
 * Wraps an AST node as a WITH clause, adding nothing to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlWithClauseImpl extends SqlClauseImpl {
  public SqlWithClauseImpl(ASTNode node) {
    super(node);
  }
}
