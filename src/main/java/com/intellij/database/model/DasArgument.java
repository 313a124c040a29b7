package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasArgument extends DasTypedObject {
  enum Direction {
    IN, OUT, INOUT, RETURN, RESULT;

    /** Whether the caller passes a value in: IN and INOUT. */
    public boolean isIn() {
      return this == IN || this == INOUT;
    }

    /** Whether this is what the routine gives back rather than an argument: RETURN and RESULT. */
    public boolean isReturnOrResult() {
      return this == RETURN || this == RESULT;
    }
  }

  DasRoutine getRoutine();

  @NotNull Direction getArgumentDirection();
}
