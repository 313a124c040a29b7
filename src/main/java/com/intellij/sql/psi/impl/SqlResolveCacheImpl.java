package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.sql.psi.SqlResolveCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolve results by reference element.
 */
public class SqlResolveCacheImpl implements SqlResolveCache {
  private final Map<PsiElement, ResolveResult[]> myResults = new ConcurrentHashMap<PsiElement, ResolveResult[]>();

  @Override
  public ResolveResult[] get(PsiElement reference) {
    return myResults.get(reference);
  }

  @Override
  public void put(PsiElement reference, ResolveResult[] results) {
    myResults.put(reference, results);
  }
}
