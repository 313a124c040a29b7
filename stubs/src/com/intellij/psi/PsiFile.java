// Stand-in for the host IDE platform: a PSI file.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
  String getName();

  default PsiFile getOriginalFile() { return this; }

  default FileViewProvider getViewProvider() { return null; }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() { return null; }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return null; }
}
