// Stand-in for the host IDE platform: a cached value that can be cleared.
package com.intellij.util;

public interface CachedValueBase {
  void clear();
}
