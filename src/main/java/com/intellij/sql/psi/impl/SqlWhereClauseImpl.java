/*
 * Wraps an AST node as a WHERE clause, adding nothing to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlWhereClauseImpl extends SqlClauseImpl implements SqlQueryClause {
  public SqlWhereClauseImpl(ASTNode node) {
    super(node);
  }
}
