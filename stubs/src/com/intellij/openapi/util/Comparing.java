// Stand-in for the host IDE platform: null-safe comparison.
package com.intellij.openapi.util;

public class Comparing {
  public static boolean equal(Object a, Object b) { return a == null ? b == null : a.equals(b); }

  public static boolean equal(String a, String b, boolean caseSensitive) {
    if (a == null || b == null) return a == b;
    return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }

  public static boolean strEqual(String a, String b, boolean caseSensitive) { return equal(a, b, caseSensitive); }

  /** Null and the empty text are equal. */
  public static boolean strEqual(String a, String b) {
    return (a == null ? "" : a).equals(b == null ? "" : b);
  }

  public static int hashcode(Object o) {
    return o == null ? 0 : o.hashCode();
  }

  /** Nulls first. */
  public static <T extends Comparable<? super T>> int compare(T a, T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }
}
