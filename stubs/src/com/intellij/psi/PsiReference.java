// Stand-in for the host IDE platform: a reference.
package com.intellij.psi;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  PsiElement resolve();

  default boolean isReferenceTo(PsiElement element) { return resolve() == element; }
}
