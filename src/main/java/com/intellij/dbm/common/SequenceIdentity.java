package com.intellij.dbm.common;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How an identity column takes its values: a start and an increment, and where the database tells
 * them, the value given last and the greatest value.
 */
public final class SequenceIdentity {
  public final long start;
  public final long increment;
  @Nullable public final Long last;
  @Nullable public final Long max;

  public SequenceIdentity(long start, long increment) {
    // The last value and the maximum are unknown.
    this(start, null, increment, null);
  }

  /**
   * Parameter order is start, last, increment, max, not the order of the public constructor.
   */
  private SequenceIdentity(long start, @Nullable Long last, long increment, @Nullable Long max) {
    this.start = start;
    this.increment = increment;
    this.last = last;
    this.max = max;
  }

  /** A missing start or increment counts as 1. */
  @NotNull
  public static SequenceIdentity of(@Nullable Long start, @Nullable Long last, @Nullable Long increment, @Nullable Long max) {
    // E.g. of(null, null, 5L, null) gives start 1 and increment 5.
    return new SequenceIdentity(start != null ? start : 1L, last, increment != null ? increment : 1L, max);
  }

  /** E.g. "(1,1)". */
  @NotNull
  public String getSpecification() {
    // Only start and increment; last and max are not shown.
    return "(" + start + "," + increment + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SequenceIdentity)) return false;
    SequenceIdentity s = (SequenceIdentity)o;
    return s.start == start && s.increment == increment && Objects.equals(s.last, last) && Objects.equals(s.max, max);
  }

  @Override
  public int hashCode() {
    // Leaves out last and max; objects that are equal still share a hash, since equals compares
    // those too.
    return Long.hashCode(start) * 31 + Long.hashCode(increment);
  }
}
