// Stand-in for the host IDE platform: object helpers.
package com.intellij.util;

public class ObjectUtils {
  public static <T> T notNull(T value, T defaultValue) {
    return value != null ? value : defaultValue;
  }
}
