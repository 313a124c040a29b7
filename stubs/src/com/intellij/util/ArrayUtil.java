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
}
