/*
 * Gives a table expression followed by a list of column references, and lets those references
 * resolve only against that table's columns. Both getters take the first child of the wanted
 * class, so either returns null when the parser produced no such child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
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

  /** The listed columns are those of the table before them, and no others: the outer scopes are not asked. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression table = getTableExpression();
    // Any other case returns true so resolution carries on to the enclosing scopes: a call not
    // coming up from the column list itself, or a table that is not a plain reference (a subquery,
    // for example).
    if (lastParent == null || lastParent != getColumnsReferenceList() || !(table instanceof SqlReferenceExpression)) return true;
    // Columns are offered through the table reference as qualifier, so a column name in the list
    // is matched among that table's columns.
    SqlImplUtil.processQualifier((SqlReferenceExpression)table, processor, state, place);
    return false;
  }
}
