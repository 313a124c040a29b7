// Stand-in for the host IDE platform: a resolve target.
package com.intellij.psi;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];

  PsiElement getElement();
}
