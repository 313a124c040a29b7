// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
