package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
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

  /** The clauses after the query (ORDER BY) see what its FROM clause brings in. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlQueryExpression query = getQueryExpression();
    return lastParent == null || lastParent == query || !(query instanceof SqlQueryExpressionImpl) ||
           ((SqlQueryExpressionImpl)query).processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
