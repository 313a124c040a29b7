package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * An element that declares names for its siblings too.
 */
public interface SqlExtraDeclarationsProvider {
  /**
   * Returns false to stop the scope walk, as PsiScopeProcessor does.
   */
  boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
