package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSelectClause;

public class SqlSelectClauseImpl extends SqlClauseImpl implements SqlSelectClause {
  public SqlSelectClauseImpl(ASTNode node) {
    super(node);
  }
}
