package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A procedure or a function.
 */
public interface DasRoutine extends DasObject {
  enum Kind {
    FUNCTION, PROCEDURE, NONE;

    /** 'F' a function, 'P' a procedure, anything else NONE. */
    @NotNull
    public static Kind byChar(char c) {
      // Case-insensitive. Unlike Direction.of, this never returns null: an unknown code gives
      // NONE.
      switch (Character.toUpperCase(c)) {
        case 'F': return FUNCTION;
        case 'P': return PROCEDURE;
        default: return NONE;
      }
    }
  }

  @NotNull Kind getRoutineKind();

  @Nullable DasArgument getReturnArgument();

  @NotNull Iterable<? extends DasArgument> getArguments();

  boolean isDeterministic();

  /** The package (or other complex object) that holds the routine, or null. */
  @Nullable String getPackage();
}
