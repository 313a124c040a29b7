package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a routine (an argument).
 */
public abstract class DbmDetail extends DbmObject {
  protected DbmDetail(@NotNull DbmRoutine routine, @Nullable String name) {
    // The cast reaches the routine's model; the routine itself is not kept.
    super(((DbmObject)routine).model, name);
  }
}
