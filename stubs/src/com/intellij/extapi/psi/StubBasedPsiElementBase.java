// Stand-in for the host IDE platform: base of PSI elements over tree nodes (or stubs).
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class StubBasedPsiElementBase<T extends StubElement> implements PsiElement {
  private final ASTNode myNode;
  private final T myStub;

  public StubBasedPsiElementBase(ASTNode node) {
    myNode = node;
    myStub = null;
  }

  public StubBasedPsiElementBase(T stub, IStubElementType nodeType) {
    myNode = null;
    myStub = stub;
  }

  /**
   * An element built from a stub gets null here, while the platform's element loads the file's
   * tree and returns the matching node.
   */
  @Override public ASTNode getNode() { return myNode; }

  public T getStub() { return myStub; }

  protected <C> C findChildByClass(Class<C> aClass) {
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <C> C[] findChildrenByClass(Class<C> aClass) {
    List<C> result = new ArrayList<>();
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    return result.toArray((C[])Array.newInstance(aClass, result.size()));
  }

  protected PsiElement findChildByType(IElementType type) {
    ASTNode node = myNode.findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  @Override
  public String toString() { return getClass().getSimpleName() + "(" + myNode.getElementType() + ")"; }
}
