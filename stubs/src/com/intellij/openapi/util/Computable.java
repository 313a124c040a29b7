// Stand-in for the host IDE platform: computes a value.
package com.intellij.openapi.util;

public interface Computable<T> {
  T compute();
}
