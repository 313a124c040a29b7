// Stand-in for the host IDE platform: a problem found in an element.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  PsiElement getPsiElement();

  boolean isOnTheFly();
}
