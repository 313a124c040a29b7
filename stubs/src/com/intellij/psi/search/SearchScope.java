// Stand-in for the host IDE platform: where a search looks.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public abstract class SearchScope {
  /** The elements whose trees the search walks. */
  public abstract PsiElement[] getScope();
}
