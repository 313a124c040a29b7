// Stand-in for the host IDE platform: predicate interface.
package com.intellij.openapi.util;

public interface Condition<T> {
  @SuppressWarnings("rawtypes")
  Condition NOT_NULL = o -> o != null;

  boolean value(T t);
}
