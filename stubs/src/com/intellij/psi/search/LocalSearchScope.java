// Stand-in for the host IDE platform: a search scope of some elements and their subtrees.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement... scope) {
    myScope = scope;
  }

  @Override
  public PsiElement[] getScope() {
    return myScope;
  }
}
