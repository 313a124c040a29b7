/*
 * Query-clause node; SqlQueryExpressionImpl tests for this class to offer select-list aliases.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlOrderByClauseImpl extends SqlClauseImpl implements SqlQueryClause {
  public SqlOrderByClauseImpl(ASTNode node) {
    super(node);
  }
}
