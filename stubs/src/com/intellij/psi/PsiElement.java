// Stand-in for the host IDE platform: a PSI element over its tree node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import java.util.ArrayList;
import java.util.List;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default Language getLanguage() { return getNode().getElementType().getLanguage(); }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getPsi() != null) result.add(c.getPsi());
    }
    return result.toArray(EMPTY_ARRAY);
  }

  default PsiElement getFirstChild() {
    ASTNode c = getNode().getFirstChildNode();
    return c == null ? null : c.getPsi();
  }

  default PsiElement getLastChild() {
    ASTNode c = getNode().getLastChildNode();
    return c == null ? null : c.getPsi();
  }

  default PsiElement getNextSibling() {
    ASTNode c = getNode().getTreeNext();
    return c == null ? null : c.getPsi();
  }

  default PsiElement getPrevSibling() {
    ASTNode c = getNode().getTreePrev();
    return c == null ? null : c.getPsi();
  }

  default String getText() { return getNode().getText(); }

  default int getTextLength() { return getNode().getTextLength(); }

  default int getTextOffset() { return getNode().getStartOffset(); }

  default PsiFile getContainingFile() {
    for (PsiElement e = this; e != null; e = e.getParent()) if (e instanceof PsiFile) return (PsiFile)e;
    return null;
  }

  /**
   * Every element counts as valid in this stub, even one taken out of its tree; the platform's
   * elements report false once they are invalidated.
   */
  default boolean isValid() { return true; }

  default com.intellij.openapi.project.Project getProject() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  default PsiElement getContext() { return getParent(); }

  default com.intellij.openapi.util.TextRange getTextRange() {
    int start = getTextOffset();
    return new com.intellij.openapi.util.TextRange(start, start + getTextLength());
  }

  default PsiReference getReference() { return null; }

  default javax.swing.Icon getIcon(int flags) { return null; }

  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }

  default PsiElement getNavigationElement() { return this; }

  default boolean isEquivalentTo(PsiElement another) { return this == another; }

  default boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  /**
   * No reference is ever found here, unlike the platform, which looks through the element's
   * children and their references.
   */
  default PsiReference findReferenceAt(int offset) { return null; }

  /** The leaf at the offset (from this element's start), or null outside its text. */
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    int at = node.getStartOffset() + offset;
    for (ASTNode child = node.getFirstChildNode(); child != null; ) {
      if (at < child.getStartOffset() + child.getTextLength()) {
        node = child;
        child = child.getFirstChildNode();
      }
      else {
        child = child.getTreeNext();
      }
    }
    return node.getPsi();
  }

  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    return parent == null ? 0 : getTextRange().getStartOffset() - parent.getTextRange().getStartOffset();
  }

  /** Puts the element (taken out of its own tree) in the place of this one; returns it. */
  default PsiElement replace(PsiElement newElement) throws com.intellij.util.IncorrectOperationException {
    com.intellij.lang.ASTNode parent = getNode().getTreeParent();
    if (!(parent instanceof com.intellij.psi.impl.source.tree.CompositeElement)) {
      throw new com.intellij.util.IncorrectOperationException("can't replace " + this + ": it has no parent");
    }
    ((com.intellij.psi.impl.source.tree.CompositeElement)parent).replaceChild(getNode(), newElement.getNode());
    return newElement;
  }
}
