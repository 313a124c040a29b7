package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlVisitor;

/**
 * PSI element of a composite SQL node.
 */
public class SqlCompositeElementImpl extends StubBasedPsiElementBase<StubElement> implements SqlCompositeElement {
  public SqlCompositeElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Every composite element is visited as a plain SQL element unless a subclass overrides
    // accept.
    visitor.visitSqlElement(this);
  }

  /**
   * Declarations an element brings into scope for the elements inside it. The element goes on
   * to its children's declarations; false stops the walk.
   */
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The implicit declarations go in as a lambda with the same processor, state and parents, so
    // processScope chooses when to run them.
    return SqlImplUtil.processScope(this, processor, lastParent, () -> processImplicitContextDeclarations(processor, state, lastParent, place));
  }

  /** The kind of object a reference child of this element names where its own type doesn't say: any. */
  public ObjectKind getExpectedReferenceTargetType(SqlElement child) {
    return SqlDbElementType.ANY;
  }

  /**
   * No implicit declarations here; true lets the scope walk go on past this element.
   */
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  /**
   * Element of a node that belongs to a language embedded in SQL.
   */
  public static class External extends SqlCompositeElementImpl implements IsExternal {
    /**
     * Built from an AST node only; no stub constructor is declared for it.
     */
    public External(ASTNode node) {
      super(node);
    }
  }
}
