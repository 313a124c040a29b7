// Stand-in for the host IDE platform: a map that creates the value of a key on first get.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentFactoryMap<K, V> {
  private static final Object NULL = new Object();
  private final ConcurrentHashMap<Object, Object> myMap = new ConcurrentHashMap<Object, Object>();

  protected abstract V create(K key);

  @SuppressWarnings("unchecked")
  public V get(K key) {
    Object k = key == null ? NULL : key;
    Object value = myMap.get(k);
    if (value == null) {
      V created = create(key);
      Object prev = myMap.putIfAbsent(k, created == null ? NULL : created);
      value = prev != null ? prev : created == null ? NULL : created;
    }
    return value == NULL ? null : (V)value;
  }
}
