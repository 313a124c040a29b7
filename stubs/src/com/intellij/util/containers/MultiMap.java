// Stand-in for the host IDE platform: map of keys to collections of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;

  public MultiMap() {
    // Keys keep insertion order in this stub; the platform's default MultiMap is backed by a
    // HashMap and gives no such order.
    this(new LinkedHashMap<K, Collection<V>>());
  }

  protected MultiMap(Map<K, Collection<V>> map) {
    myMap = map;
  }

  public MultiMap(MultiMap<? extends K, ? extends V> other) {
    this();
    for (Map.Entry<? extends K, ? extends Collection<? extends V>> e : other.myMap.entrySet()) {
      putValues(e.getKey(), e.getValue());
    }
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> createCollection()).add(value);
  }

  public void putValues(K key, Collection<? extends V> values) {
    myMap.computeIfAbsent(key, k -> createCollection()).addAll(values);
  }

  public void put(K key, Collection<V> values) {
    myMap.put(key, values);
  }

  /** The collection kept for the key (changes go to the map), or an empty one. */
  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values != null ? values : Collections.<V>emptyList();
  }

  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  public Set<K> keySet() {
    return myMap.keySet();
  }

  /** All the values of all the keys, key by key. */
  public Collection<V> values() {
    Collection<V> values = new ArrayList<>();
    for (Collection<V> c : myMap.values()) values.addAll(c);
    return values;
  }

  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  /** A multimap whose keys are compared by the strategy. */
  public static <K, V> MultiMap<K, V> create(gnu.trove.TObjectHashingStrategy<K> strategy) {
    return new MultiMap<K, V>(new gnu.trove.THashMap<K, Collection<V>>(strategy));
  }

  /** A multimap whose values of a key are a set, in the order they were put. */
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<K, V>() {
      @Override
      protected Collection<V> createCollection() {
        return new java.util.LinkedHashSet<V>();
      }
    };
  }

  protected Collection<V> createCollection() {
    return new ArrayList<V>();
  }
}
