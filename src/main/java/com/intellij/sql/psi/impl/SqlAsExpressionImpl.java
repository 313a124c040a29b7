package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.util.Conditions;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlAsExpression;

public class SqlAsExpressionImpl extends SqlExpressionImpl implements SqlAsExpression {
  public SqlAsExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The alias: the identifier after the expression. */
  @Override
  public String getName() {
    SqlIdentifier alias = SqlImplUtil.sqlTraverser(this).expandAndSkip(Conditions.is((PsiElement)this)).traverse()
      .filter(e -> !(e instanceof SqlExpression)).transform(e -> e instanceof SqlIdentifier ? (SqlIdentifier)e : PsiTreeUtil.getChildOfType(e, SqlIdentifier.class))
      .filter(SqlIdentifier.class).last();
    return alias == null ? null : alias.getName();
  }

  @Override
  public SqlType getSqlType() {
    SqlExpression inner = findChildByClass(SqlExpression.class);
    return inner == null ? SqlType.UNKNOWN : inner.getSqlType();
  }
}
