// Stand-in for the host IDE platform: PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class PsiUtilCore {
  public static IElementType getElementType(PsiElement element) {
    return element == null || element.getNode() == null ? null : element.getNode().getElementType();
  }
}
