// Stand-in for the host IDE platform: a PSI file.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  String getName();

  default PsiFile getOriginalFile() { return this; }

  default FileViewProvider getViewProvider() { return null; }
}
