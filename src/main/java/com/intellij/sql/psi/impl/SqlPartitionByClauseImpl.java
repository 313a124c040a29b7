/*
 * Clause node that adds nothing to SqlClauseImpl beyond wrapping its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlPartitionByClauseImpl extends SqlClauseImpl {
  public SqlPartitionByClauseImpl(ASTNode node) {
    super(node);
  }
}
