/*
 * Clause node that adds nothing to SqlClauseImpl; it only wraps its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlOnTargetClauseImpl extends SqlClauseImpl {
  public SqlOnTargetClauseImpl(ASTNode node) {
    super(node);
  }
}
