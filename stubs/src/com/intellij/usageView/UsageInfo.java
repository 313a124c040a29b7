// Stand-in for the host IDE platform: a usage that a refactoring changes: a reference in a file.
package com.intellij.usageView;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

public class UsageInfo {
  private final PsiReference myReference;

  public UsageInfo(PsiReference reference) {
    myReference = reference;
  }

  public PsiReference getReference() {
    return myReference;
  }

  public PsiElement getElement() {
    return myReference.getElement();
  }

  public VirtualFile getVirtualFile() {
    PsiFile file = getElement().getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
