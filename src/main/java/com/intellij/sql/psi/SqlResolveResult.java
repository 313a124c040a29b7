package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

/**
 * A resolve result that remembers the qualifier the target was found through.
 */
public class SqlResolveResult implements ResolveResult {
  /**
   * The resolved target and the qualifier it was reached through, both stored exactly as the
   * constructor received them.
   */
  private final PsiElement myElement;
  private final PsiElement myQualifier;

  public SqlResolveResult(PsiElement element, PsiElement qualifier) {
    myElement = element;
    myQualifier = qualifier;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  public PsiElement getQualifier() {
    return myQualifier;
  }
}
