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
  @SafeVarargs
  public static <T> Set<T> immutableSet(T... elements) {
    return java.util.Collections.unmodifiableSet(new LinkedHashSet<T>(Arrays.asList(elements)));
  }

  public static <T> ArrayList<T> newArrayList() {
    return new ArrayList<T>();
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Collection<? extends T> elements) {
    return new ArrayList<T>(elements);
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Iterable<? extends T> elements) {
    ArrayList<T> result = new ArrayList<T>();
    for (T element : elements) result.add(element);
    return result;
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

  public static <T> Iterable<T> iterateBackward(List<? extends T> list) {
    // remove on this iterator throws UnsupportedOperationException, Iterator's default, while the
    // platform's backward iterator removes the element from the list.
    return () -> new java.util.Iterator<T>() {
      private final java.util.ListIterator<? extends T> it = list.listIterator(list.size());
      @Override public boolean hasNext() { return it.hasPrevious(); }
      @Override public T next() { return it.previous(); }
    };
  }

  /**
   * A reversed copy, so later changes to the list do not show in it, unlike the platform's
   * reverse, which gives a read-only view that reads the list backwards.
   */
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

  public static <T> LinkedList<T> newLinkedList(Collection<? extends T> elements) {
    return new LinkedList<T>(elements);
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

  /** A map safe for threads whose keys compare by the strategy. */
  public static <K, V> Map<K, V> newConcurrentMap(gnu.trove.TObjectHashingStrategy<K> strategy) {
    // A map wrapped by Collections.synchronizedMap: unlike the platform's concurrent map,
    // iterating its views while another thread changes it needs a lock on the map, or may throw
    // ConcurrentModificationException.
    return java.util.Collections.synchronizedMap(new gnu.trove.THashMap<K, V>(strategy));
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

  /** The values by the keys the convertor gives them. */
  public static <K, V> Map<K, V> newMapFromValues(java.util.Iterator<V> values, Convertor<V, K> keyConvertor) {
    Map<K, V> result = new HashMap<K, V>();
    while (values.hasNext()) {
      V value = values.next();
      result.put(keyConvertor.convert(value), value);
    }
    return result;
  }
  public static <T> HashSet<T> newHashSet() {
    return new HashSet<T>();
  }

  public static <T> HashSet<T> newHashSet(@NotNull Collection<? extends T> items) {
    return new HashSet<T>(items);
  }

  @SafeVarargs
  public static <T> HashSet<T> newHashSet(T... items) {
    return new HashSet<T>(Arrays.asList(items));
  }

  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap(Map<? extends K, ? extends V> map) {
    return new LinkedHashMap<K, V>(map);
  }

  /** A list that is safe to change while it is iterated. */
  public static <T> List<T> createLockFreeCopyOnWriteList() {
    return new java.util.concurrent.CopyOnWriteArrayList<T>();
  }

  /** A map whose keys are compared by identity. */
  public static <K, V> gnu.trove.THashMap<K, V> newIdentityTroveMap() {
    return new gnu.trove.THashMap<K, V>(new gnu.trove.TObjectIdentityHashingStrategy<K>());
  }

  public static <T> T getFirstItem(Iterable<T> items) {
    if (items == null) return null;
    Iterator<T> it = items.iterator();
    return it.hasNext() ? it.next() : null;
  }

  public static <T> T getLastItem(List<T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <K, V> void putIfNotNull(K key, V value, Map<K, V> map) {
    if (value != null) map.put(key, value);
  }

  public static <T> void addIfNotNull(Collection<T> collection, T element) {
    if (element != null) collection.add(element);
  }

  public static <T> void addAllNotNull(Collection<T> collection, Iterable<? extends T> elements) {
    for (T element : elements) addIfNotNull(collection, element);
  }

  /** The elements of the first collection that are not in the second. */
  public static <T> Collection<T> subtract(Collection<T> from, Collection<T> what) {
    Set<T> result = new LinkedHashSet<T>(from);
    result.removeAll(what);
    return result;
  }

  /** The values grouped by their keys, in the order met. */
  public static <K, V> Map<K, Set<V>> classify(Iterator<? extends V> iterator, Convertor<? super V, ? extends K> keyConvertor) {
    Map<K, Set<V>> result = new LinkedHashMap<K, Set<V>>();
    while (iterator.hasNext()) {
      V value = iterator.next();
      result.computeIfAbsent(keyConvertor.convert(value), k -> new LinkedHashSet<V>()).add(value);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(T[] array, Class<V> aClass, Function<? super T, ? extends V> mapper) {
    V[] result = (V[])java.lang.reflect.Array.newInstance(aClass, array.length);
    for (int i = 0; i < array.length; i++) result[i] = mapper.fun(array[i]);
    return result;
  }

  public static <T, V> Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    Set<V> result = new HashSet<V>();
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  public static <T> Iterable<T> emptyIterable() {
    return Collections.emptyList();
  }

  /** The keys whose values differ between the two maps (a missing key counts as null). */
  public static <K, V> Set<K> diff(Map<K, V> m1, Map<K, V> m2) {
    Set<K> result = new LinkedHashSet<K>();
    for (K key : m1.keySet()) if (!java.util.Objects.equals(m1.get(key), m2.get(key))) result.add(key);
    for (K key : m2.keySet()) if (!java.util.Objects.equals(m1.get(key), m2.get(key))) result.add(key);
    return result;
  }

  public static <T> LinkedHashSet<T> newLinkedHashSet(@NotNull Iterable<? extends T> items) {
    LinkedHashSet<T> result = new LinkedHashSet<T>();
    for (T item : items) result.add(item);
    return result;
  }

  public static <T> HashSet<T> newHashSet(@NotNull Iterable<? extends T> items) {
    HashSet<T> result = new HashSet<T>();
    for (T item : items) result.add(item);
    return result;
  }

  public static <K, V> java.util.Map<K, V> newIdentityHashMap() {
    return new java.util.IdentityHashMap<K, V>();
  }

  @SafeVarargs
  public static <T> void addAllNotNull(Collection<T> collection, T... elements) {
    for (T element : elements) addIfNotNull(collection, element);
  }

  /** The first element that is an instance of the class; null if none. */
  public static <T, U extends T> U findInstance(Iterable<? extends T> iterable, Class<U> aClass) {
    for (T t : iterable) {
      if (aClass.isInstance(t)) return aClass.cast(t);
    }
    return null;
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  /** Compares by equals and hashCode. */
  @NotNull
  public static <T> gnu.trove.TObjectHashingStrategy<T> canonicalStrategy() {
    return new gnu.trove.TObjectHashingStrategy<T>() {
      @Override
      public int computeHashCode(T o) {
        return o == null ? 0 : o.hashCode();
      }

      @Override
      public boolean equals(T o1, T o2) {
        return Objects.equals(o1, o2);
      }
    };
  }

  public static <T> List<T> append(List<? extends T> list, T... values) {
    List<T> result = new ArrayList<T>(list);
    result.addAll(Arrays.asList(values));
    return result;
  }

  public static <T> T[] toArray(Collection<T> collection, T[] array) {
    return collection.toArray(array);
  }

  @SuppressWarnings("unchecked")
  public static <T> T[] findAllAsArray(Collection<?> collection, Class<T> instanceOf) {
    List<T> result = new ArrayList<T>();
    for (Object o : collection) if (instanceOf.isInstance(o)) result.add(instanceOf.cast(o));
    return result.toArray((T[])java.lang.reflect.Array.newInstance(instanceOf, result.size()));
  }

  /** The first element equal to the given one, or null. */
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull T equalTo) {
    for (T t : iterable) {
      if (equalTo.equals(t)) return t;
    }
    return null;
  }

  public static <T> void addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
    for (T element : elements) collection.add(element);
  }
}
