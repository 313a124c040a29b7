// Stand-in for the host IDE platform: a reference with several targets.
package com.intellij.psi;

public interface PsiPolyVariantReference extends PsiReference {
  ResolveResult[] multiResolve(boolean incompleteCode);
}
