// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
