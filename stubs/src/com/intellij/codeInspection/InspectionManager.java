// Stand-in for the host IDE platform: makes the problem descriptors of inspections.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public class InspectionManager {
  /**
   * Drops the description, fix and highlight type, which the platform's descriptor keeps.
   */
  public ProblemDescriptor createProblemDescriptor(PsiElement element, String description, LocalQuickFix fix,
                                                   ProblemHighlightType highlightType, boolean onTheFly) {
    return new ProblemDescriptor() {
      @Override public PsiElement getPsiElement() { return element; }
      @Override public boolean isOnTheFly() { return onTheFly; }
    };
  }
}
