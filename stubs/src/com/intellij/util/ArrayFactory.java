// Stand-in for the host IDE platform: array factory.
package com.intellij.util;

public interface ArrayFactory<T> {
  T[] create(int count);
}
