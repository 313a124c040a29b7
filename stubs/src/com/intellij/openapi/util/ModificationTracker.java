// Stand-in for the host IDE platform: a counter that grows with each change.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
