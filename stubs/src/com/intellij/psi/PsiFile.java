// Stand-in for the host IDE platform: a PSI file.
package com.intellij.psi;

public interface PsiFile extends PsiElement, com.intellij.openapi.util.UserDataHolder {
  String getName();

  default PsiFile getOriginalFile() { return this; }

  /**
   * Null unless a file overrides it, though on the platform every PSI file has a view provider.
   */
  default FileViewProvider getViewProvider() { return null; }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() { return null; }

  @Override
  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return com.intellij.openapi.util.UserDataHolderBase.of(this).getUserData(key); }

  @Override
  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) { com.intellij.openapi.util.UserDataHolderBase.of(this).putUserData(key, value); }
}
