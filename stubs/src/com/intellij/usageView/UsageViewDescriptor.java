// Stand-in for the host IDE platform: what a usage view shows: the elements a refactoring changes.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  PsiElement[] getElements();

  String getProcessedElementsHeader();
}
