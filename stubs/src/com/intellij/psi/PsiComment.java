// Stand-in for the host IDE platform: comment element.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
  default com.intellij.psi.tree.IElementType getTokenType() { return getNode().getElementType(); }
}
