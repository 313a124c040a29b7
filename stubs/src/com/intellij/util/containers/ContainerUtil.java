// Stand-in for the host platform: only the members this project calls.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerUtil {
  @SafeVarargs
  public static <T> List<T> list(T... items) {
    return Arrays.asList(items);
  }

  public static <T> ArrayList<T> newArrayList() {
    return new ArrayList<T>();
  }

  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<T>(size);
  }

  public static <K, V> Map<K, V> newTroveMap() {
    return new HashMap<K, V>();
  }

  public static <T> T getFirstItem(java.util.Collection<T> items, T defaultItem) {
    return items == null || items.isEmpty() ? defaultItem : items.iterator().next();
  }

  public static <T> T getFirstItem(java.util.List<T> items) {
    return items == null || items.isEmpty() ? null : items.get(0);
  }

  public static <T> java.util.LinkedList<T> newLinkedList() { return new java.util.LinkedList<T>(); }

  public static <T> List<T> newSmartList() { return new ArrayList<T>(); }

  public static <K, V> Map<K, V> newHashMap() { return new HashMap<K, V>(); }

  public static <K, V> java.util.LinkedHashMap<K, V> newLinkedHashMap() { return new java.util.LinkedHashMap<K, V>(); }

  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet() { return new java.util.LinkedHashSet<T>(); }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> newConcurrentMap() { return new java.util.concurrent.ConcurrentHashMap<K, V>(); }

  public static <T, V> List<V> map2List(java.util.Collection<? extends T> collection, com.intellij.util.Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<V>(collection.size());
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  public static <T> boolean process(Iterable<? extends T> iterable, com.intellij.util.Processor<? super T> processor) {
    for (T t : iterable) if (!processor.process(t)) return false;
    return true;
  }
}
