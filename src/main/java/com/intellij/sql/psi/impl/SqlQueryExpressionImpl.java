package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlType;

public class SqlQueryExpressionImpl extends SqlExpressionImpl implements SqlQueryExpression {
  public SqlQueryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlSelectClause getSelectClause() {
    return findChildByClass(SqlSelectClause.class);
  }

  @Override
  public SqlTableExpression getTableExpression() {
    return findChildByClass(SqlTableExpression.class);
  }

  /** The columns of the select list. */
  @Override
  public SqlType getSqlType() {
    SqlSelectClause select = findChildByClass(SqlSelectClause.class);
    if (select == null) return SqlType.UNKNOWN;
    return (SqlType)SqlImplUtil.getSelectType(PsiTreeUtil.getChildrenOfTypeAsList(select, SqlExpression.class), this);
  }
}
