package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTableColumnsList;

public class SqlTableColumnsListImpl extends SqlCompositeElementImpl implements SqlTableColumnsList {
  public SqlTableColumnsListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getTableExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public SqlReferenceList getColumnsReferenceList() {
    return findChildByClass(SqlReferenceList.class);
  }
}
