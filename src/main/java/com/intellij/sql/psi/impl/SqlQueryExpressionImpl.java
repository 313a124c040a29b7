package com.intellij.sql.psi.impl;

import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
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

  /**
   * The aliases and tables of the FROM clause, and their columns, are in scope in the query; the
   * names of the tables in FROM are resolved without them, its join conditions with them. Its ORDER
   * BY sees the select list's aliases too.
   */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Aliases come first, so an ORDER BY name that matches an alias stops before any FROM column
    // is offered.
    if (lastParent instanceof SqlOrderByClauseImpl && !processSelectAliases(processor, state)) return false;
    SqlTableExpression tableExpression = getTableExpression();
    // A FROM clause outside a table expression is also looked for directly.
    SqlFromClause from = tableExpression != null ? tableExpression.getFromClause() : findChildByClass(SqlFromClause.class);
    SqlExpression fromExpression = from == null ? null : from.getFromExpression();
    // With no FROM expression, or no child the walk came from, nothing is added.
    if (fromExpression == null || lastParent == null) return true;
    // A place inside FROM, but not inside a join condition, sees none of these names, so table
    // names resolve without the aliases.
    if (PsiTreeUtil.isAncestor(fromExpression, place, false) && PsiTreeUtil.getParentOfType(place, SqlJoinConditionClauseImpl.class) == null) {
      return true;
    }
    // Descends only through join expressions, so aliases of every joined table are offered but
    // none inside a subquery.
    for (SqlAsExpression alias : SqlImplUtil.sqlTraverser(fromExpression).expand(DasUtil.byClass(SqlJoinExpression.class)).filter(SqlAsExpression.class)) {
      if (!processor.execute(alias, state)) return false;
    }
    return SqlImplUtil.processFromReferences(processor, state, fromExpression, place, lastParent);
  }

  /**
   * Offers the select list's aliases to an ORDER BY. A name that is one resolves to the alias alone
   * (the output column wins over an input column of the same name), so the walk ends there.
   */
  boolean processSelectAliases(PsiScopeProcessor processor, ResolveState state) {
    SqlSelectClause select = getSelectClause();
    if (select == null) return true;
    // Only a resolving SqlScopeProcessor is watched for a found alias.
    SqlScopeProcessor resolver = processor instanceof SqlScopeProcessor && ((SqlScopeProcessor)processor).resolve ? (SqlScopeProcessor)processor : null;
    boolean emptyBefore = resolver != null && resolver.isResultEmpty();
    for (SqlAsExpression alias : PsiTreeUtil.getChildrenOfTypeAsList(select, SqlAsExpression.class)) {
      if (!processor.execute(alias, state)) return false;
    }
    // False (stop) only when the result was empty before and an alias filled it; without a
    // resolver the walk always goes on.
    return !emptyBefore || resolver.isResultEmpty();
  }

  /** The columns of the select list. */
  @Override
  public SqlType getSqlType() {
    SqlSelectClause select = findChildByClass(SqlSelectClause.class);
    if (select == null) return SqlType.UNKNOWN;
    // Each expression child of the select clause is one column, in order.
    return (SqlType)SqlImplUtil.getSelectType(PsiTreeUtil.getChildrenOfTypeAsList(select, SqlExpression.class), this);
  }
}
