/*
 * PSI element of a COLLATE clause with no behavior beyond the clause base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlCollateClauseImpl extends SqlClauseImpl {
  public SqlCollateClauseImpl(ASTNode node) {
    super(node);
  }
}
