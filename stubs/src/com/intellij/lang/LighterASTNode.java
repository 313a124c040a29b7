// Stand-in for the host IDE platform: a node of the tree being built.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
  IElementType getTokenType();

  int getStartOffset();

  int getEndOffset();
}
