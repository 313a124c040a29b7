// Stand-in for the host IDE platform: stops a computation from calling itself for the same key.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

public class RecursionGuard {
  private final ThreadLocal<Set<Object>> myInProgress = ThreadLocal.withInitial(HashSet::new);

  RecursionGuard() {
  }

  /** The computation's result, or null where it is already running for the key on this thread. */
  public <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    Set<Object> inProgress = myInProgress.get();
    if (!inProgress.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      inProgress.remove(key);
    }
  }
}
