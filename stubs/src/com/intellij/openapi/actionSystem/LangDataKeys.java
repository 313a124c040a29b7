// Stand-in for the host IDE platform: the data keys of language elements: the selected elements of a view.
package com.intellij.openapi.actionSystem;

import com.intellij.psi.PsiElement;

public class LangDataKeys extends PlatformDataKeys {
  /** The elements selected (in a tree, a list). */
  public static final DataKey<PsiElement[]> PSI_ELEMENT_ARRAY = DataKey.create("psi.Element.array");
}
