/*
 * A set-operation expression that lets its ORDER BY clause resolve names against the select-list
 * aliases.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

public class SqlUnionExpressionImpl extends SqlExpressionImpl {
  public SqlUnionExpressionImpl(ASTNode node) {
    super(node);
  }

  /** Its ORDER BY sees the select list's aliases of its first query. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // findChildOfType searches descendants, so this is the first query expression met in tree
    // order.
    SqlQueryExpressionImpl first = PsiTreeUtil.findChildOfType(this, SqlQueryExpressionImpl.class);
    // Returns true (continue outward) for lookups not coming from the ORDER BY or when no query is
    // found; otherwise the result of the alias processing decides.
    return !(lastParent instanceof SqlOrderByClauseImpl) || first == null || first.processSelectAliases(processor, state);
  }
}
