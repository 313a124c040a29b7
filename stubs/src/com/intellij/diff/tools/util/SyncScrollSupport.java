// Stand-in for the host IDE platform: scrolling the sides of a diff together.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Side;

public class SyncScrollSupport {
  private SyncScrollSupport() {
  }

  public interface SyncScrollable {
    boolean isSyncScrollEnabled();

    /** The line of the other side that goes with the line of this side. */
    int transfer(Side baseSide, int line);
  }
}
