// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  PsiElement resolve();

  default boolean isReferenceTo(PsiElement element) { return resolve() == element; }
}
