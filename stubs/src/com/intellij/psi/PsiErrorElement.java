// Stand-in for the host IDE platform: error element.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
