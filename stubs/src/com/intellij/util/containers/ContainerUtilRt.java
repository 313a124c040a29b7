// Stand-in for the host IDE platform: collection factories.
package com.intellij.util.containers;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

public class ContainerUtilRt {
  public static <K, V> HashMap<K, V> newHashMap(int initialCapacity) {
    return new HashMap<K, V>(initialCapacity);
  }

  public static <T> TreeSet<T> newTreeSet(Comparator<? super T> comparator) {
    return new TreeSet<T>(comparator);
  }
}
