package com.intellij.sql.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

/**
 * Resolve results of the references of a file, kept until the file changes.
 */
public interface SqlResolveCache {
  /** The results kept for the reference; null where none are. */
  ResolveResult[] getResult(PsiReference reference);

  /**
   * getResult returns these results until the file changes.
   */
  void cacheResult(PsiReference reference, ResolveResult[] results);
}
