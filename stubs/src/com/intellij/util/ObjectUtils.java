// Stands in for the host platform's object helpers.
package com.intellij.util;

public class ObjectUtils {
  public static <T> T notNull(T value, T defaultValue) {
    return value != null ? value : defaultValue;
  }
}
