/*
 * Models a FROM clause and exposes its first expression child as the source of rows.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlFromClauseImpl extends SqlClauseImpl implements SqlFromClause {
  public SqlFromClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getFromExpression() {
    // This is null when the clause has no expression child.
    return findChildByClass(SqlExpression.class);
  }
}
