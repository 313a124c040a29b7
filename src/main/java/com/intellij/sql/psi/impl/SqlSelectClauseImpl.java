/*
 * Select-list clause node that hands out its expressions and options, each taken from its direct
 * children in source order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;

import java.util.List;

public class SqlSelectClauseImpl extends SqlClauseImpl implements SqlSelectClause {
  public SqlSelectClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public List<SqlExpression> getExpressions() {
    // Only direct children are returned, so expressions nested inside an item are not listed
    // separately.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
  }

  @Override
  public List<SqlSelectOption> getOptions() {
    // Empty when the select list has no options.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSelectOption.class);
  }
}
