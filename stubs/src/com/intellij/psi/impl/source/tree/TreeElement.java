// Stand-in for the host IDE platform: tree node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import java.util.ArrayList;
import java.util.List;

public abstract class TreeElement implements ASTNode {
  private IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;

  protected TreeElement(IElementType type) { myType = type; }

  @Override public IElementType getElementType() { return myType; }

  @Override public ASTNode getTreeParent() { return myParent; }

  @Override public ASTNode getTreeNext() { return myNext; }

  @Override public ASTNode getTreePrev() { return myPrev; }

  @Override public ASTNode getFirstChildNode() { return null; }

  @Override public ASTNode getLastChildNode() { return null; }

  @Override public String getText() { return getChars().toString(); }

  @Override
  public int getStartOffset() {
    int offset = 0;
    // Recomputed on every call by adding up the lengths of all earlier siblings at each level up
    // to the root; the platform caches these offsets.
    for (TreeElement e = this; e.myParent != null; e = e.myParent) {
      for (TreeElement p = e.myPrev; p != null; p = p.myPrev) offset += p.getTextLength();
    }
    return offset;
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    int start = getStartOffset();
    return new com.intellij.openapi.util.TextRange(start, start + getTextLength());
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (filter == null || filter.contains(c.getElementType())) result.add(c);
    }
    return result.toArray(ASTNode.EMPTY_ARRAY);
  }

  @Override
  public ASTNode findChildByType(IElementType type) {
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) if (c.getElementType() == type) return c;
    return null;
  }

  @Override
  public ASTNode findChildByType(TokenSet types) {
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) if (types.contains(c.getElementType())) return c;
    return null;
  }

  @Override
  public <T extends PsiElement> T getPsi(Class<T> clazz) {
    PsiElement psi = getPsi();
    return clazz.isInstance(psi) ? clazz.cast(psi) : null;
  }

  @Override
  public String toString() { return getClass().getSimpleName() + "(" + myType + ")"; }
}
