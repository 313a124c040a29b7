// Stand-in for the host IDE platform: told when a modification counter changes.
package com.intellij.openapi.util;

import java.util.EventListener;

public interface ModificationTrackerListener<T extends ModificationTracker> extends EventListener {
  void modificationCountChanged(T source);
}
