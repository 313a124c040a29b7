// Stand-in for the host IDE platform: white space leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(CharSequence text) { super(TokenType.WHITE_SPACE, text); }
}
