// Stand-in for the host IDE platform: collection factories.
package com.intellij.util.containers;

import java.util.Comparator;
import java.util.TreeSet;

public class ContainerUtilRt {
  public static <T> TreeSet<T> newTreeSet(Comparator<? super T> comparator) {
    return new TreeSet<T>(comparator);
  }
}
