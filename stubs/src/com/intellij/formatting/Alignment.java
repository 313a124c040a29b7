// Stand-in for the host IDE platform: blocks that share an alignment start at the same column.
package com.intellij.formatting;

public class Alignment {
  private final boolean myAllowBackwardShift;

  private Alignment(boolean allowBackwardShift) {
    myAllowBackwardShift = allowBackwardShift;
  }

  public static Alignment createAlignment() {
    return new Alignment(false);
  }

  /** With backward shift, the blocks line up on the rightmost of their columns, not on the first block's. */
  public static Alignment createAlignment(boolean allowBackwardShift) {
    return new Alignment(allowBackwardShift);
  }

  public boolean isAllowBackwardShift() {
    return myAllowBackwardShift;
  }
}
