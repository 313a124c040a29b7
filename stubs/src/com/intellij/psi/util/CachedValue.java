// Stand-in for the host IDE platform: a computed value.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
