/*
 * Wraps an AST node as a USING clause, adding nothing to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlUsingClause;

public class SqlUsingClauseImpl extends SqlClauseImpl implements SqlUsingClause {
  public SqlUsingClauseImpl(ASTNode node) {
    super(node);
  }
}
