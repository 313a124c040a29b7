// Stand-in for the host IDE platform: resolve results of references kept until the PSI changes
// (clearCache), computed without recursing into the same reference.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import java.util.Map;
import java.util.WeakHashMap;

public class ResolveCache {
  private static final Map<Project, ResolveCache> ourInstances = new WeakHashMap<Project, ResolveCache>();
  /** Results by reference, then by resolver. */
  private final Map<PsiReference, Map<Object, Object>> myResults = new WeakHashMap<PsiReference, Map<Object, Object>>();
  private final RecursionGuard myGuard = RecursionManager.createGuard("resolveCache");

  public interface AbstractResolver<R extends PsiReference, T> {
    T resolve(R reference, boolean incompleteCode);
  }

  public interface PolyVariantResolver<R extends PsiReference> extends AbstractResolver<R, ResolveResult[]> {
  }

  public static synchronized ResolveCache getInstance(Project project) {
    ResolveCache cache = ourInstances.get(project);
    if (cache == null) ourInstances.put(project, cache = new ResolveCache());
    return cache;
  }

  /**
   * The physical flag is ignored and every kept result is dropped; the platform keeps physical and
   * non-physical results apart and clears only one side.
   */
  public synchronized void clearCache(boolean physical) {
    myResults.clear();
  }

  @SuppressWarnings("unchecked")
  public <R extends PsiReference, T> T resolveWithCaching(R reference, AbstractResolver<R, T> resolver,
                                                          boolean needToPreventRecursion, boolean incompleteCode) {
    synchronized (this) {
      Map<Object, Object> results = myResults.get(reference);
      // The key leaves out incompleteCode, so a result computed with one value is returned for the
      // other, which the platform keeps apart.
      if (results != null && results.containsKey(resolver)) return (T)results.get(resolver);
    }
    T result = needToPreventRecursion
               ? myGuard.doPreventingRecursion(java.util.Arrays.asList(reference, resolver), false, () -> resolver.resolve(reference, incompleteCode))
               : resolver.resolve(reference, incompleteCode);
    // null: cut off as a recursion; not kept
    if (result == null) return resolver instanceof PolyVariantResolver ? (T)ResolveResult.EMPTY_ARRAY : null;
    synchronized (this) {
      myResults.computeIfAbsent(reference, r -> new java.util.IdentityHashMap<Object, Object>()).put(resolver, result);
    }
    return result;
  }
}
