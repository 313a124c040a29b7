// Stand-in for the host IDE platform: object helpers.
package com.intellij.util;

public class ObjectUtils {
  public static <T> T notNull(T value, T defaultValue) {
    return value != null ? value : defaultValue;
  }

  public static <T> T assertNotNull(T t) {
    if (t == null) throw new AssertionError("null");
    return t;
  }

  public static <T> T tryCast(Object obj, Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  @SafeVarargs
  public static <T> T chooseNotNull(T... values) {
    for (T v : values) if (v != null) return v;
    return null;
  }
}
