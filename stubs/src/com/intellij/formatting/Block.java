// Stand-in for the host IDE platform: a block of the formatting model, a range of text with the
// indent, wrap, alignment and spacing rules of its part.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import java.util.List;

public interface Block {
  TextRange getTextRange();

  List<Block> getSubBlocks();

  Wrap getWrap();

  Indent getIndent();

  Alignment getAlignment();

  /** The spacing between two adjacent sub-blocks; null leaves the text's own whitespace. */
  Spacing getSpacing(Block child1, Block child2);

  /** Indent and alignment of a sub-block that would be inserted at this index. */
  ChildAttributes getChildAttributes(int newChildIndex);

  boolean isIncomplete();

  boolean isLeaf();
}
