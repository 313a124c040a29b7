/*
 * Wraps an AST node as a clause, adding nothing to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlUpdatabilityClauseImpl extends SqlClauseImpl {
  public SqlUpdatabilityClauseImpl(ASTNode node) {
    super(node);
  }
}
