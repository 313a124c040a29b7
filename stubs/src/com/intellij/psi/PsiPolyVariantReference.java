// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi;

public interface PsiPolyVariantReference extends PsiReference {
  ResolveResult[] multiResolve(boolean incompleteCode);
}
