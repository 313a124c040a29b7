// Stand-in for the host IDE platform: the element of the file that a completion copy was made of;
// without completion there are no copies, and an element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionUtil {
  public static <T extends PsiElement> T getOriginalOrSelf(T element) {
    return element;
  }
}
