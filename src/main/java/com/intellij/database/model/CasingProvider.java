package com.intellij.database.model;

import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells how names of each kind fold.
 */
public interface CasingProvider {
  /**
   * The context may be null; a casing is always returned.
   */
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
