// Stand-in for the host IDE platform: the whitespace allowed between two adjacent blocks.
package com.intellij.formatting;

public class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = Math.max(minSpaces, maxSpaces);
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  public int getMinSpaces() { return myMinSpaces; }

  public int getMaxSpaces() { return myMaxSpaces; }

  public int getMinLineFeeds() { return myMinLineFeeds; }

  public boolean shouldKeepLineFeeds() { return myKeepLineBreaks; }

  public int getKeepBlankLines() { return myKeepBlankLines; }

  /** No line feed is allowed here, not even by a wrap. */
  public boolean isHard() { return myMinLineFeeds == 0 && !myKeepLineBreaks; }

  @Override
  public String toString() {
    return myMinLineFeeds > 0 ? "line break" : myMinSpaces == myMaxSpaces ? myMinSpaces + " space(s)" : myMinSpaces + ".." + myMaxSpaces + " spaces";
  }
}
