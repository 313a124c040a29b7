// Stand-in for the host IDE platform: a named element whose name is written in one of its parts.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  /** The part that holds the name; null where it has none. */
  PsiElement getNameIdentifier();
}
