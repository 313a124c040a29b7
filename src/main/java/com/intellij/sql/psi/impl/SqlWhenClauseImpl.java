/*
 * Wraps an AST node as a WHEN clause, adding nothing to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlWhenClauseImpl extends SqlClauseImpl {
  public SqlWhenClauseImpl(ASTNode node) {
    super(node);
  }
}
