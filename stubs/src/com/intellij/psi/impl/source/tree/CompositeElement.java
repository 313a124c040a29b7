// Stand-in for the host IDE platform: composite tree node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class CompositeElement extends TreeElement {
  private TreeElement myFirst;
  private TreeElement myLast;
  private PsiElement myPsi;
  private java.util.function.Function<ASTNode, PsiElement> myPsiFactory;

  public CompositeElement(IElementType type) { super(type); }

  public void rawAddChildren(TreeElement child) {
    child.myParent = this;
    child.myPrev = myLast;
    child.myNext = null;
    if (myLast == null) myFirst = child; else myLast.myNext = child;
    myLast = child;
  }

  /**
   * Puts the new node, taken out of its own tree, in the place of the old child; the file the tree
   * belongs to is told that it changed.
   */
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    TreeElement old = (TreeElement)oldChild;
    TreeElement node = (TreeElement)newChild;
    if (old.myParent != this) throw new IllegalArgumentException(oldChild + " is not a child of " + this);
    if (node.myParent != null) node.myParent.removeChild(node);
    node.myParent = this;
    node.myPrev = old.myPrev;
    node.myNext = old.myNext;
    if (old.myPrev == null) myFirst = node; else old.myPrev.myNext = node;
    if (old.myNext == null) myLast = node; else old.myNext.myPrev = node;
    old.myParent = null;
    old.myPrev = old.myNext = null;
    TreeElement root = this;
    while (root.myParent != null) root = root.myParent;
    // Only the caches of the root's file are cleared; the platform also sends PSI change events to
    // its listeners.
    PsiElement file = root.getPsi();
    if (file instanceof com.intellij.psi.impl.source.PsiFileImpl) ((com.intellij.psi.impl.source.PsiFileImpl)file).subtreeChanged();
  }

  private void removeChild(TreeElement child) {
    if (child.myPrev == null) myFirst = child.myNext; else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) myLast = child.myPrev; else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
    child.myPrev = child.myNext = null;
  }

  public void setPsiFactory(java.util.function.Function<ASTNode, PsiElement> factory) { myPsiFactory = factory; }

  public void setPsi(PsiElement psi) { myPsi = psi; }

  @Override public ASTNode getFirstChildNode() { return myFirst; }

  @Override public ASTNode getLastChildNode() { return myLast; }

  @Override
  public CharSequence getChars() {
    StringBuilder sb = new StringBuilder();
    for (TreeElement c = myFirst; c != null; c = c.myNext) sb.append(c.getChars());
    return sb;
  }

  @Override
  public int getTextLength() {
    int len = 0;
    for (TreeElement c = myFirst; c != null; c = c.myNext) len += c.getTextLength();
    return len;
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) {
      if (this instanceof PsiElement) myPsi = (PsiElement)this;
      else {
        java.util.function.Function<ASTNode, PsiElement> factory = myPsiFactory;
        // A node gets its PSI from the nearest factory set on it or an ancestor; with none, getPsi
        // gives null here, where the platform builds the element through its language's parser
        // definition.
        for (CompositeElement p = myParent; factory == null && p != null; p = p.myParent) factory = p.myPsiFactory;
        if (factory != null) myPsi = factory.apply(this);
      }
    }
    return myPsi;
  }
}
