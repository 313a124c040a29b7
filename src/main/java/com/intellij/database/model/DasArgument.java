package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasArgument extends DasTypedObject {
  enum Direction {
    IN, OUT, INOUT, RETURN, RESULT;

    /** 'I' in, 'O' out, 'B' both, 'R' the returned value, 'S' a result set; null for any other code. */
    @Nullable
    public static Direction of(char c) {
      // The code is upper-cased first, so 'i' and 'I' both give IN. An unknown code gives null,
      // not a default.
      switch (Character.toUpperCase(c)) {
        case 'I': return IN;
        case 'O': return OUT;
        case 'B': return INOUT;
        case 'R': return RETURN;
        case 'S': return RESULT;
        default: return null;
      }
    }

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

  /**
   * Never null, unlike Direction.of, which returns null for an unknown code.
   */
  @NotNull Direction getArgumentDirection();
}
