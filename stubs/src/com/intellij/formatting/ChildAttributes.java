// Stand-in for the host IDE platform: indent and alignment of a new sub-block.
package com.intellij.formatting;

public class ChildAttributes {
  private final Indent myChildIndent;
  private final Alignment myAlignment;

  public ChildAttributes(Indent childIndent, Alignment alignment) {
    myChildIndent = childIndent;
    myAlignment = alignment;
  }

  public Indent getChildIndent() {
    return myChildIndent;
  }

  public Alignment getAlignment() {
    return myAlignment;
  }
}
