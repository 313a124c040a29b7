// Stand-in for the host IDE platform: gives a value.
package com.intellij.openapi.util;

public interface Getter<T> {
  T get();
}
