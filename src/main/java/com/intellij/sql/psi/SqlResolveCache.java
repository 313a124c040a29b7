package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

/**
 * Resolve results of the references of a file, kept until the file changes.
 */
public interface SqlResolveCache {
  ResolveResult[] get(PsiElement reference);

  void put(PsiElement reference, ResolveResult[] results);
}
