// Stand-in for the host IDE platform: predicate interface.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
