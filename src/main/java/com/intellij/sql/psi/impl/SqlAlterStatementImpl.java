/*
 * Represents an ALTER statement in the SQL tree and supplies name resolution with declarations
 * implied by its target. getAlterTargetReference reads the target from the stub when one is
 * present, otherwise from the first reference child. processImplicitContextDeclarations passes
 * that target, and then the target's own qualifier, to SqlImplUtil.processQualifier before falling
 * back to the inherited declarations, and any false result stops the walk at once.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAlterStatementImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlAlterStatement {
  public SqlAlterStatementImpl(final ASTNode node) {
    super(node);
  }

  protected SqlAlterStatementImpl(@NotNull SqlNamedElementStub<?> s, @NotNull IStubElementType<?, ?> nodeType) {
    super(s, nodeType);
  }

  public SqlAlterStatementImpl(@NotNull SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  /**
   * Returns null here, and getAlterTargetReference passes this value unchanged to the stub's name
   * lookup, so an override decides which reference kind the stub yields.
   */
  @Nullable
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return null;
  }

  public SqlReferenceExpression getAlterTargetReference() {
    // The stub path avoids parsing the AST, and the cast means the stub's name reference must be a
    // SqlReferenceExpression.
    SqlNamedElementStub stub = getStub();
    if (stub != null) {
      return (SqlReferenceExpression)stub.getNameReference(getExpectedTargetReferenceElementType());
    }

    return findChildByClass(SqlReferenceExpression.class);
  }

  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression targetRef = getAlterTargetReference();
    // Skipped when resolving from inside the target itself, so a target never sees its own
    // context; with no target only the inherited declarations are processed.
    if (lastParent != targetRef && targetRef != null) {
      if (!SqlImplUtil.processQualifier(targetRef, processor, state, place)) {
        return false;
      }

      // Inside an ALTER TABLE instruction, if isParentKind accepts the reference's kind against
      // the target's kind, returning false ends resolution before the outer qualifier and
      // inherited declarations are reached.
      if (place.getParent() instanceof SqlAlterTableInstructionImpl) {
        ObjectKind type = place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).getReferenceElementType().getTargetKind() : null;

        if (type != null && SqlImplUtil.isParentKind(this, type, targetRef.getReferenceElementType().getTargetKind())) {
          return false;
        }
      }

      // The target's qualifier is offered only when it is itself a reference, not some other
      // expression.
      SqlExpression qualifier = targetRef.getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression) {
        if (!SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) {
          return false;
        }
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
