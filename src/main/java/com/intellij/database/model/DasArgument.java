package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasArgument extends DasTypedObject {
  enum Direction {
    IN, OUT, INOUT, RETURN, RESULT;

    /** Whether the caller passes a value in: IN and INOUT. */
    public boolean isIn() {
      return this == IN || this == INOUT;
    }
  }

  DasRoutine getRoutine();

  @NotNull Direction getArgumentDirection();
}
