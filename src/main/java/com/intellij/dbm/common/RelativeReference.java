package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference by names: a path (e.g. schema, table) and, for overloads, argument types.
 */
public final class RelativeReference {
  @NotNull public final String[] path;
  @Nullable public final String[] args;

  public RelativeReference(@NotNull String[] path, @Nullable String[] args) {
    // The arrays are kept as given, not copied.
    this.path = path;
    this.args = args;
  }
}
