package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlSelectOptionImpl extends SqlClauseImpl implements SqlQueryClause {
  public SqlSelectOptionImpl(ASTNode node) {
    super(node);
  }
}
