package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * A compound state property that writes itself to text and reads itself back.
 */
public interface PropertyHolder {
  @Nullable String exportState();

  /**
   * Reads back what exportState wrote; null is accepted.
   */
  void importState(@Nullable String text);

  void clearState();
}
