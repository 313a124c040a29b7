// Stand-in for the host IDE platform: leaf tree node.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
  private final CharSequence myText;

  protected LeafElement(IElementType type, CharSequence text) {
    super(type);
    myText = text;
  }

  @Override public CharSequence getChars() { return myText; }

  @Override public int getTextLength() { return myText.length(); }

  @Override public PsiElement getPsi() { return this instanceof PsiElement ? (PsiElement)this : null; }
}
