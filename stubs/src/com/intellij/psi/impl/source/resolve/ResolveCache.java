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
  private final Map<Object, Object> myResults = new WeakHashMap<Object, Object>();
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

  public synchronized void clearCache(boolean physical) {
    myResults.clear();
  }

  @SuppressWarnings("unchecked")
  public <R extends PsiReference, T> T resolveWithCaching(R reference, AbstractResolver<R, T> resolver,
                                                          boolean needToPreventRecursion, boolean incompleteCode) {
    Object key = resolver instanceof PolyVariantResolver ? reference : new Keys(reference, resolver);
    synchronized (this) {
      if (myResults.containsKey(key)) return (T)myResults.get(key);
    }
    T result = needToPreventRecursion
               ? myGuard.doPreventingRecursion(key, false, () -> resolver.resolve(reference, incompleteCode))
               : resolver.resolve(reference, incompleteCode);
    // null: cut off as a recursion; not kept
    if (result == null) return resolver instanceof PolyVariantResolver ? (T)ResolveResult.EMPTY_ARRAY : null;
    synchronized (this) {
      myResults.put(key, result);
    }
    return result;
  }

  private static final class Keys {
    final Object reference;
    final Object resolver;

    Keys(Object reference, Object resolver) {
      this.reference = reference;
      this.resolver = resolver;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Keys && ((Keys)o).reference == reference && ((Keys)o).resolver == resolver;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(reference) * 31 + System.identityHashCode(resolver);
    }
  }
}
