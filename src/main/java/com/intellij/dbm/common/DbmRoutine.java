package com.intellij.dbm.common;

import com.intellij.database.model.DasRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A routine of the model (standalone or inner); its arguments are its children.
 */
public interface DbmRoutine extends DasRoutine, DbmNamedObject {
  @NotNull Family<DbmArgument> arguments();

  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  /**
   * Null when the routine has none; getOrCreateReturnArgument creates one.
   */
  @Override
  @Nullable DbmArgument getReturnArgument();

  /** The return argument, created (and the routine made a function) when there is none. */
  @NotNull DbmArgument getOrCreateReturnArgument();

  /**
   * Sets whether the routine is deterministic.
   */
  void setDeterministic(boolean deterministic);
}
