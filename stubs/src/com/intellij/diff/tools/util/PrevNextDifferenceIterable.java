// Stand-in for the host IDE platform: goes to the next and previous difference of a diff.
package com.intellij.diff.tools.util;

public interface PrevNextDifferenceIterable {
  boolean canGoNext();

  boolean canGoPrev();

  void goNext();

  void goPrev();
}
