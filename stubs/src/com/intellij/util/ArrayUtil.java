// Stand-in for the host IDE platform: array helpers.
package com.intellij.util;

import java.util.Arrays;

public class ArrayUtil {
  public static <T> T[] remove(T[] src, int idx) {
    T[] result = Arrays.copyOf(src, src.length - 1);
    System.arraycopy(src, idx + 1, result, idx, src.length - idx - 1);
    return result;
  }

  public static <T> boolean contains(T o, T... objects) {
    return ArrayUtilRt.find(objects, o) >= 0;
  }

  public static <T> T[] remove(T[] src, T element) {
    for (int i = 0; i < src.length; i++) {
      if (src[i] == null ? element == null : src[i].equals(element)) return remove(src, i);
    }
    return src;
  }

  public static String[] toStringArray(java.util.Collection<String> collection) {
    return collection.toArray(new String[0]);
  }

  public static <T> int indexOf(T[] objects, T object) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i] == null ? object == null : objects[i].equals(object)) return i;
    }
    return -1;
  }

  public static <T> T getFirstElement(T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  /**
   * Always a new array; the platform returns the other array itself when one of the two is empty.
   */
  public static <T> T[] mergeArrays(T[] a1, T[] a2) {
    T[] result = java.util.Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }
}
