// Stand-in for the host IDE platform: the PSI of a project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class PsiManager {
  private static final PsiManager ourInstance = new PsiManager();

  public static PsiManager getInstance(Project project) {
    return ourInstance;
  }

  /** The same element, or two that say they stand for the same thing. */
  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    if (element1 == element2) return true;
    if (element1 == null || element2 == null) return false;
    return element1.equals(element2) || element1.isEquivalentTo(element2) || element2.isEquivalentTo(element1);
  }
}
