/*
 * Reads the type of a RETURNING clause as a select-list type, built from its direct expression
 * children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturningClause;

public class SqlReturningClauseImpl extends SqlClauseImpl implements SqlReturningClause {
  public SqlReturningClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlType getSqlType() {
    // Same computation that SqlQueryExpressionImpl applies to a select list, with this clause
    // passed as the context.
    return (SqlType)SqlImplUtil.getSelectType(PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class), this);
  }
}
