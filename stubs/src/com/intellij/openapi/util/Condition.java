// Stands in for the host platform's predicate interface.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
