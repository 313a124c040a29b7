// Stand-in for the host IDE platform: a range of text.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public int getStartOffset() { return myStart; }

  public int getEndOffset() { return myEnd; }

  public int getLength() { return myEnd - myStart; }

  public static TextRange create(int start, int end) { return new TextRange(start, end); }

  /** Whether the ranges share a part, or touch. */
  public boolean intersects(TextRange other) { return Math.max(myStart, other.myStart) <= Math.min(myEnd, other.myEnd); }

  public CharSequence subSequence(CharSequence text) { return text.subSequence(myStart, myEnd); }

  public TextRange shiftRight(int delta) { return new TextRange(myStart + delta, myEnd + delta); }

  public String substring(String text) { return text.substring(myStart, myEnd); }

  @Override
  public String toString() { return "(" + myStart + "," + myEnd + ")"; }
}
