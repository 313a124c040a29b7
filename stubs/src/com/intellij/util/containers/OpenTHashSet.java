// Stand-in for the host IDE platform: a hash set with a hashing strategy whose stored elements can
// be looked up by an equal one.
package com.intellij.util.containers;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

public class OpenTHashSet<T> extends THashSet<T> {
  public OpenTHashSet(TObjectHashingStrategy<T> strategy) {
    super(strategy);
  }

  @Override
  public int index(T obj) {
    return super.index(obj);
  }

  @SuppressWarnings("unchecked")
  public T get(int index) {
    return (T)_set[index];
  }
}
