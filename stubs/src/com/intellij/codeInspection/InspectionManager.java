// Stand-in for the host IDE platform: makes the problem descriptors of inspections.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public class InspectionManager {
  public ProblemDescriptor createProblemDescriptor(PsiElement element, String description, LocalQuickFix fix,
                                                   ProblemHighlightType highlightType, boolean onTheFly) {
    LocalQuickFix[] fixes = fix == null ? new LocalQuickFix[0] : new LocalQuickFix[]{fix};
    return new ProblemDescriptor() {
      @Override public PsiElement getPsiElement() { return element; }
      @Override public String getDescriptionTemplate() { return description; }
      @Override public ProblemHighlightType getHighlightType() { return highlightType; }
      @Override public LocalQuickFix[] getFixes() { return fixes; }
      @Override public boolean isOnTheFly() { return onTheFly; }
    };
  }
}
