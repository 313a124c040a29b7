// Stand-in for the host IDE platform: a set of text ranges kept as disjoint ranges in order;
// overlapping and touching ranges are joined.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextRanges implements Iterable<TextRange> {
  private final List<TextRange> myRanges = new ArrayList<TextRange>();

  public TextRanges union(TextRange range) {
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    List<TextRange> result = new ArrayList<TextRange>();
    int at = 0;
    for (TextRange r : myRanges) {
      if (r.getEndOffset() < start) {
        result.add(r);
        at = result.size();
      }
      else if (r.getStartOffset() > end) {
        result.add(r);
      }
      else {
        start = Math.min(start, r.getStartOffset());
        end = Math.max(end, r.getEndOffset());
      }
    }
    result.add(at, new TextRange(start, end));
    myRanges.clear();
    myRanges.addAll(result);
    return this;
  }

  @Override
  public Iterator<TextRange> iterator() {
    return new ArrayList<TextRange>(myRanges).iterator();
  }

  /** The ranges from the last to the first. */
  public Iterator<TextRange> revIterator() {
    List<TextRange> reversed = new ArrayList<TextRange>(myRanges);
    java.util.Collections.reverse(reversed);
    return reversed.iterator();
  }
}
