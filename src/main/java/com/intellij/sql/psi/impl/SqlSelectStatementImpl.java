package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectStatement;

public class SqlSelectStatementImpl extends SqlStatementImpl implements SqlSelectStatement {
  public SqlSelectStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }
}
