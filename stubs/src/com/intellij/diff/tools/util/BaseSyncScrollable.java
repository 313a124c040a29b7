// Stand-in for the host IDE platform: a SyncScrollable over anchors, pairs of lines of both sides
// that go together, in order: a line maps to the other side in proportion between the anchors
// around it, one to one after the last.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Side;

public abstract class BaseSyncScrollable implements SyncScrollSupport.SyncScrollable {
  @Override
  public int transfer(Side baseSide, int line) {
    ScrollHelper helper = new ScrollHelper(baseSide, line);
    processHelper(helper);
    return helper.getResult();
  }

  /** Hands the anchors to the helper in order, until it returns false. */
  protected abstract void processHelper(ScrollHelper helper);

  public static class ScrollHelper {
    private final Side mySide;
    private final int myLine;
    private int myBase1;
    private int myBase2;
    private Integer myResult;

    public ScrollHelper(Side side, int line) {
      mySide = side;
      myLine = line;
    }

    public boolean process(int start1, int start2) {
      int base = mySide.select(start1, start2);
      if (base <= myLine) {
        myBase1 = start1;
        myBase2 = start2;
        return true;
      }
      int fromBase = mySide.select(myBase1, myBase2);
      int fromOther = mySide.select(myBase2, myBase1);
      int toOther = mySide.select(start2, start1);
      myResult = fromOther + (int)((long)(myLine - fromBase) * (toOther - fromOther) / (base - fromBase));
      return false;
    }

    int getResult() {
      if (myResult != null) return myResult;
      return mySide.select(myBase2, myBase1) + myLine - mySide.select(myBase1, myBase2);
    }
  }
}
