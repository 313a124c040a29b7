// Stand-in for the host IDE platform: error node with its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String myMessage;

  public PsiErrorElementImpl(String message) {
    super(TokenType.ERROR_ELEMENT);
    myMessage = message;
  }

  @Override public String getErrorDescription() { return myMessage; }

  @Override public ASTNode getNode() { return this; }
}
