package com.intellij.sql.psi.impl;

import com.intellij.util.IncorrectOperationException;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;

/**
 * A reference: an optional qualifier reference, a period and the identifier it names.
 */
public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression {
  public SqlReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceElementType getReferenceElementType() {
    IElementType type = getNode().getElementType();
    return (SqlReferenceElementType)type;
  }

  @Override
  public String getName() {
    SqlIdentifier identifier = getIdentifier();
    return identifier == null ? null : identifier.getName();
  }

  @Override
  public SqlExpression getQualifierExpression() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public SqlIdentifier getIdentifier() {
    SqlIdentifier[] identifiers = findChildrenByClass(SqlIdentifier.class);
    return identifiers.length == 0 ? null : identifiers[identifiers.length - 1];
  }


  @Override
  public boolean isPlainIdentifier() {
    SqlIdentifier identifier = getIdentifier();
    return identifier == null || identifier.isPlainIdentifier();
  }

  /**
   * The objects the reference names. Resolution against data sources and declarations is not
   * done by this element: it has no targets of its own.
   */
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return ResolveResult.EMPTY_ARRAY;
  }

  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public SqlNameElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("the tree of a job is read-only");
  }
}
