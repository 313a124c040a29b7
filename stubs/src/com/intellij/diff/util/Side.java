// Stand-in for the host IDE platform: a side of a two-sided comparison.
package com.intellij.diff.util;

public enum Side {
  LEFT, RIGHT;

  public int getIndex() {
    return this == LEFT ? 0 : 1;
  }

  public int select(int left, int right) {
    return this == LEFT ? left : right;
  }

  public <T> T select(T left, T right) {
    return this == LEFT ? left : right;
  }
}
