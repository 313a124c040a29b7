package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * How an identity column takes its values: a start and an increment.
 */
public final class SequenceIdentity {
  public final long start;
  public final long increment;

  public SequenceIdentity(long start, long increment) {
    this.start = start;
    this.increment = increment;
  }

  /** E.g. "(1,1)". */
  @NotNull
  public String getSpecification() {
    return "(" + start + "," + increment + ")";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SequenceIdentity && ((SequenceIdentity)o).start == start && ((SequenceIdentity)o).increment == increment;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(start) * 31 + Long.hashCode(increment);
  }
}
