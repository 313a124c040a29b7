// Stand-in for the host IDE platform: collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.*;

import org.jetbrains.annotations.NotNull;

public class ContainerUtil {
  @SafeVarargs
  @NotNull
  public static <T> List<T> immutableList(T... elements) {
    return Collections.unmodifiableList(Arrays.asList(elements));
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList() {
    return new ArrayList<T>();
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Collection<? extends T> elements) {
    return new ArrayList<T>(elements);
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<K, V>();
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Collection<? extends T> collection, @NotNull Function<T, V> mapping) {
    List<V> result = new ArrayList<V>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Collection<? extends T> collection, @NotNull Function<T, V> mapping) {
    List<V> result = new ArrayList<V>(collection.size());
    for (T t : collection) {
      V v = mapping.fun(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T> List<T> filter(T[] array, Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T> List<T> reverse(List<T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  public static <T> List<T> newSmartList() {
    return new ArrayList<>(1);
  }

  @SafeVarargs
  public static <T> List<T> list(T... items) {
    return Arrays.asList(items);
  }

  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<T>(size);
  }

  public static <K, V> Map<K, V> newTroveMap() {
    return new HashMap<K, V>();
  }

  public static <T> T getFirstItem(Collection<T> items, T defaultItem) {
    return items == null || items.isEmpty() ? defaultItem : items.iterator().next();
  }

  public static <T> T getFirstItem(List<T> items) {
    return items == null || items.isEmpty() ? null : items.get(0);
  }

  public static <T> LinkedList<T> newLinkedList() {
    return new LinkedList<T>();
  }

  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<K, V>();
  }

  public static <T> LinkedHashSet<T> newLinkedHashSet() {
    return new LinkedHashSet<T>();
  }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> newConcurrentMap() {
    return new java.util.concurrent.ConcurrentHashMap<K, V>();
  }

  public static <T, V> List<V> map2List(Collection<? extends T> collection, Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<V>(collection.size());
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  public static <T> boolean process(Iterable<? extends T> iterable, com.intellij.util.Processor<? super T> processor) {
    for (T t : iterable) if (!processor.process(t)) return false;
    return true;
  }

  @SafeVarargs
  public static <T> java.util.HashSet<T> newHashSet(T... elements) {
    return new java.util.HashSet<T>(java.util.Arrays.asList(elements));
  }

  /** The values by the keys the convertor gives them. */
  public static <K, V> Map<K, V> newMapFromValues(java.util.Iterator<V> values, Convertor<V, K> keyConvertor) {
    Map<K, V> result = new HashMap<K, V>();
    while (values.hasNext()) {
      V value = values.next();
      result.put(keyConvertor.convert(value), value);
    }
    return result;
  }
}
