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
}
