/*
 * Models the condition clause of a join.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlJoinConditionClauseImpl extends SqlClauseImpl {
  public SqlJoinConditionClauseImpl(ASTNode node) {
    super(node);
  }
}
