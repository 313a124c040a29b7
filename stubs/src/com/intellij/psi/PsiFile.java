// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  String getName();

  default PsiFile getOriginalFile() { return this; }

  default FileViewProvider getViewProvider() { return null; }
}
