/*
 * A WITH query that offers its named query definitions to name resolution coming from any of its
 * children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlWithQueryExpression;

public class SqlWithQueryExpressionImpl extends SqlExpressionImpl implements SqlWithQueryExpression {
  public SqlWithQueryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  /** The named queries of the WITH clause are tables for its query and for the named queries themselves. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // A call not coming up from a child declares nothing here and lets resolution go on.
    if (lastParent == null) return true;
    // The traversal descends into this element and into any child that is neither an expression
    // nor a definition, such as the WITH clause. Expressions and definitions are visited but not
    // entered, so named queries nested inside them stay hidden. Every named query is offered
    // wherever the lookup comes from.
    for (SqlNamedQueryDefinitionImpl query : SqlImplUtil.sqlTraverser(this).expand(e -> e == this || !(e instanceof SqlExpression || e instanceof SqlDefinition))
      .filter(SqlNamedQueryDefinitionImpl.class)) {
      // Stops as soon as the processor has found what it wants, and reports that to the caller.
      if (!processor.execute(query, state)) return false;
    }
    return true;
  }
}
