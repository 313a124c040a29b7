package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlResolveResult;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A resolve target with the qualifier it was found through.
 */
public class SqlResolveResultImpl extends SqlResolveResult {
  /**
   * Shared by every empty result; a zero-length array has nothing to change.
   */
  public static final SqlResolveResult[] EMPTY_ARRAY = new SqlResolveResult[0];

  public SqlResolveResultImpl(@NotNull PsiElement element, @Nullable PsiElement qualifier) {
    super(element, qualifier);
  }

  /** One result for the element, none where it is null. */
  @NotNull
  public static SqlResolveResult[] createSingleSqlResults(@Nullable PsiElement qualifier, @Nullable PsiElement element) {
    // Takes (qualifier, element), while the constructor takes the target first.
    return element == null ? EMPTY_ARRAY : new SqlResolveResult[]{new SqlResolveResultImpl(element, qualifier)};
  }

  /** A result for each (qualifier, target) pair, in their order. */
  @NotNull
  public static SqlResolveResult[] createSqlResults(@NotNull Collection<Pair<PsiElement, PsiElement>> targets) {
    // The array is sized up front and filled in the collection's iteration order.
    SqlResolveResult[] result = new SqlResolveResult[targets.size()];
    int i = 0;
    // first is the qualifier and second the target; second must not be null, since the constructor
    // requires a target.
    for (Pair<PsiElement, PsiElement> pair : targets) result[i++] = new SqlResolveResultImpl(pair.second, pair.first);
    return result;
  }
}
