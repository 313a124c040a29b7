// Stand-in for the host IDE platform: cached values.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.CachedValueBase;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values are computed once and kept until cleared: this stand-in has no modification tracking,
 * the tree of a parse job does not change.
 */
public class CachedValuesManager {
  private static final CachedValuesManager ourInstance = new CachedValuesManager();
  private static final Map<Object, Map<Object, Object>> ourValues = new WeakHashMap<>();

  /**
   * One instance serves every project; the platform keeps one per project.
   */
  public static CachedValuesManager getManager(Project project) { return ourInstance; }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider, boolean trackValue) {
    class Value implements CachedValue<T>, CachedValueBase {
      private CachedValueProvider.Result<T> myResult;

      @Override
      public synchronized T getValue() {
        if (myResult == null) myResult = provider.compute();
        return myResult.getValue();
      }

      @Override
      public synchronized void clear() {
        myResult = null;
      }
    }
    return new Value();
  }

  /** The value cached on the holder (a data source element, for one) by the provider's class. */
  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(com.intellij.openapi.util.UserDataHolder holder, CachedValueProvider<T> provider) {
    synchronized (ourValues) {
      Map<Object, Object> values = ourValues.computeIfAbsent(holder, e -> new java.util.HashMap<>());
      Object key = provider.getClass();
      if (!values.containsKey(key)) values.put(key, provider.compute().getValue());
      return (T)values.get(key);
    }
  }

  /** A file is both an element and a holder of values: cached as an element. */
  public static <T> T getCachedValue(PsiFile file, CachedValueProvider<T> provider) {
    return getCachedValue((PsiElement)file, provider);
  }

  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
    synchronized (ourValues) {
      Map<Object, Object> values = ourValues.computeIfAbsent(element, e -> new java.util.HashMap<>());
      Object key = provider.getClass();
      if (!values.containsKey(key)) values.put(key, provider.compute().getValue());
      return (T)values.get(key);
    }
  }
}
