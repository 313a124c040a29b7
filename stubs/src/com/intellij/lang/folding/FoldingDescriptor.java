// Stand-in for the host IDE platform: a fold region, the range of text that folds and the node it
// belongs to.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myElement;
  private final TextRange myRange;

  public FoldingDescriptor(ASTNode node, TextRange range) {
    // No empty-range check here, unlike the platform's descriptor.
    myElement = node;
    myRange = range;
  }

  public FoldingDescriptor(PsiElement element, TextRange range) {
    this(element.getNode(), range);
  }

  public ASTNode getElement() { return myElement; }

  public TextRange getRange() { return myRange; }
}
