/*
 * Base PSI class for SQL elements backed either by a parsed tree node or by a stored stub; each
 * constructor hands its input to StubBasedPsiElementBase. Declaration lookup runs through
 * SqlImplUtil.processScope, and processImplicitContextDeclarations is the hook that subclasses
 * override to add further declarations.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

/**
 * PSI element of an SQL node that may be stored as a stub.
 */
public abstract class SqlStubbedElement<S extends StubElement> extends StubBasedPsiElementBase<S> implements SqlCompositeElement, StubBasedPsiElement<S> {
  protected SqlStubbedElement(ASTNode node) {
    super(node);
  }

  protected SqlStubbedElement(S stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public IStubElementType getElementType() {
    IElementType type = getNode().getElementType();
    // Any node type that is not a stub type yields null rather than a failed cast.
    return type instanceof IStubElementType ? (IStubElementType)type : null;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // processScope gets a callback that runs the hook with the same processor, state and places,
    // and its result is returned as is.
    return SqlImplUtil.processScope(this, processor, lastParent, () -> processImplicitContextDeclarations(processor, state, lastParent, place));
  }

  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The default adds nothing and returns true, which in PSI scope processing means the search
    // carries on.
    return true;
  }
}
