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
}
