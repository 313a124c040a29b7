// Stand-in for the host IDE platform: a reference that may have a qualifier.
package com.intellij.psi;

public interface PsiQualifiedReference extends PsiReference {
  PsiElement getQualifier();

  String getReferenceName();
}
