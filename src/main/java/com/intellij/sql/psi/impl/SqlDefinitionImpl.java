package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element of a definition. Its name is its first identifier or reference child (or the stub's name); its
 * parent in the model is the definition around it, or what the file files it under; its children
 * are the definitions inside it.
 */
public class SqlDefinitionImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlDefinition, PsiNameIdentifierOwner {
  public SqlDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlDefinitionImpl(SqlNamedElementStub<?> stub) {
    // Stub constructor: the element type is taken from the stub it was stored with.
    this(stub, stub.getStubType());
  }

  protected SqlDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.ANY;
  }

  /** The first identifier or reference child: a plain or a qualified name. */
  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlNameElement.class);
  }

  @Override
  public String getName() {
    SqlNamedElementStub<?> stub = getStub();
    // A stub-backed element reads its name from the stub, so the AST need not be loaded.
    if (stub != null) return stub.getName();
    SqlNameElement nameElement = getNameElement();
    // null when the definition has no name element.
    return nameElement == null ? null : nameElement.getName();
  }

  /** Renames its name element (the last identifier of a qualified name). */
  @Override
  public PsiElement setName(String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    // A definition without a name element can't be renamed.
    if (nameElement == null) throw new IncorrectOperationException(this + " has no name to change");
    nameElement.setName(name);
    // Returns the definition itself, not the name element.
    return this;
  }

  /** The name element: the part that the name is written in. */
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  /** Inside a routine, its parameters are in scope. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // A null lastParent means the walk comes from outside, so parameters aren't offered. Inside
    // CREATE FUNCTION f(a int) the body sees a; code after the statement doesn't.
    SqlParameterListImpl parameters = lastParent == null ? null : findChildByClass(SqlParameterListImpl.class);
    // Having no parameter list counts as success, and the walk goes on.
    return parameters == null || SqlImplUtil.processDeclarationsDefault(parameters, false, processor, state, lastParent, place);
  }

  @Override
  public String getComment() {
    // Definitions here carry no comment text.
    return null;
  }

  @Override
  public DasObject getDbParent() {
    // strict is true, so the search starts above this element and a definition is never its own
    // parent.
    SqlDefinition outer = PsiTreeUtil.getParentOfType(this, SqlDefinition.class, true);
    if (outer != null) return outer;
    PsiFile file = getContainingFile();
    // A top-level definition asks the SQL file for its parent. In any other file it has none.
    return file instanceof SqlFileImpl ? ((SqlFileImpl)file).findDbParent(this) : null;
  }

  /** The definitions inside this one that no other definition inside it holds. */
  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    final PsiElement self = this;
    // Expansion stops at every definition except this one. A definition nested in a child
    // definition therefore belongs to that child, not to this one.
    return SyntaxTraverser.psiTraverser().withRoot(self)
      .expand(e -> e == self || !(e instanceof SqlDefinition))
      .filter(e -> e != self && e instanceof SqlDefinition && ((SqlDefinition)e).getName() != null)
      .traverse().filter(SqlDefinition.class).filter(DasUtil.byKind(kind)).filter(clazz);
  }

  @Override
  public String toString() {
    // The kind, a colon, then the name. An unnamed definition prints null as its name.
    return getKind() + ":" + getName();
  }
}
