// Stand-in for the host IDE platform: array search.
package com.intellij.util;

public class ArrayUtilRt {
  public static <T> int find(T[] src, T obj) {
    for (int i = 0; i < src.length; i++) {
      if (obj == null ? src[i] == null : obj.equals(src[i])) return i;
    }
    return -1;
  }
}
