// Stand-in for the host IDE platform: a reference.
package com.intellij.psi;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  PsiElement resolve();

  default boolean isReferenceTo(PsiElement element) { return resolve() == element; }

  /** Makes the reference name the target by its new name. */
  default PsiElement handleElementRename(String newElementName) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("can't rename " + getElement());
  }
}
