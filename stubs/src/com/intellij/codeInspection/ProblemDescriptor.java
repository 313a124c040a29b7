// Stand-in for the host IDE platform: a problem found in an element, with its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  PsiElement getPsiElement();

  String getDescriptionTemplate();

  ProblemHighlightType getHighlightType();

  LocalQuickFix[] getFixes();

  boolean isOnTheFly();
}
