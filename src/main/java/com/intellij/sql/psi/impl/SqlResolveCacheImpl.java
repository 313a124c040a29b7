/*
 * Stores resolve results in a concurrent map keyed by the reference's element, so a later lookup
 * for the same element returns the stored array.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.sql.psi.SqlResolveCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolve results by the element of the reference.
 */
public class SqlResolveCacheImpl implements SqlResolveCache {
  /**
   * ConcurrentHashMap rejects null keys and values, so caching a null results array throws
   * NullPointerException.
   */
  private final Map<PsiElement, ResolveResult[]> myResults = new ConcurrentHashMap<PsiElement, ResolveResult[]>();

  @Override
  public ResolveResult[] getResult(PsiReference reference) {
    // Null when nothing has been cached yet for that element.
    return myResults.get(reference.getElement());
  }

  @Override
  public void cacheResult(PsiReference reference, ResolveResult[] results) {
    // A second put for the same element replaces the earlier array.
    myResults.put(reference.getElement(), results);
  }
}
