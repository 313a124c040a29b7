/*
 * PSI element of a CORRESPONDING clause with no behavior beyond the clause base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlCorrespondingClauseImpl extends SqlClauseImpl {
  public SqlCorrespondingClauseImpl(ASTNode node) {
    super(node);
  }
}
