package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * An element whose parts see names it brings in (the columns of its target table, ...).
 */
public interface SqlImplicitDeclarationsProvider {
  /**
   * Passes the implicit names to the processor. Returning false stops the walk, as with
   * PsiScopeProcessor.
   */
  boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);

  /** Whether a name found in the implicit context hides the outer scopes. */
  boolean stopProcessingIfFoundInImplicitContext();
}
