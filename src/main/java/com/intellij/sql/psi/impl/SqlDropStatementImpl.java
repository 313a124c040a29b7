/*
 * Represents a DROP statement whose target is its first reference child. For an index or rule
 * target, the table reference child serves as the context. When resolving inside the target,
 * processImplicitContextDeclarations offers that table through processQualifier and then skips the
 * inherited declarations, returning true for an index and false for a rule.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDropStatementImpl extends SqlCompositeElementImpl implements SqlDropStatement {
  public SqlDropStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDropStatement(this);
  }

  public SqlReferenceExpression getTargetExpression() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  public SqlReferenceExpression getTargetContextExpression() {
    ObjectKind type = getTargetType();
    // Only these two kinds take a table context; every other kind yields null, so
    // processImplicitContextDeclarations goes straight to the inherited declarations.
    if (type == ObjectKind.INDEX || type == SqlDbElementType.RULE) {
      return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    return null;
  }

  @Nullable
  private ObjectKind getTargetType() {
    SqlReferenceExpression target = getTargetExpression();
    // Null when the statement has no reference child, which makes getTargetContextExpression
    // return null too.
    return target == null ? null : target.getReferenceElementType().getTargetKind();
  }

  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression contextExpression = getTargetContextExpression();
    // The table context applies only while resolving the target reference itself, not to other
    // parts of the statement.
    if (lastParent == getTargetExpression() && contextExpression != null) {
      if (!SqlImplUtil.processQualifier(contextExpression, processor, state, place)) return false;
      return getTargetType() == ObjectKind.INDEX;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
