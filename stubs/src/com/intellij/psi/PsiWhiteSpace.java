// Stand-in for the host IDE platform: white space element.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
