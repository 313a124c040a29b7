/*
 * A SELECT statement lets names in its trailing clauses, such as ORDER BY, see what its query
 * brings in. The scope walk is handed to the query expression, or to a union when there is no
 * plain query. Neither is asked when the walk comes from that child itself or when lastParent is
 * null.
 */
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

  /** The clauses after the query (ORDER BY) see what its FROM clause brings in; after a union, what the union offers them. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlQueryExpression query = getQueryExpression();
    // A union is searched for only when there is no plain query child.
    SqlUnionExpressionImpl union = query == null ? findChildByClass(SqlUnionExpressionImpl.class) : null;
    // Returning true adds nothing here and lets the walk go on upward; the union is asked only for
    // places under some other child.
    if (union != null) return lastParent == null || lastParent == union || union.processImplicitContextDeclarations(processor, state, lastParent, place);
    // A query of another implementation is skipped in the same way, and so is a walk that comes
    // from the query itself.
    return lastParent == null || lastParent == query || !(query instanceof SqlQueryExpressionImpl) ||
           ((SqlQueryExpressionImpl)query).processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
