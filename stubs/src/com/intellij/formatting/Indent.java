// Stand-in for the host IDE platform: the indent of a block that starts a line, relative to its
// parent's indent (or to the parent's start column, or absolute).
package com.intellij.formatting;

public class Indent {
  /**
   * Only these three kinds exist here, while the platform's indents also include other kinds, such
   * as label indents and indents of a given number of spaces.
   */
  public enum Type { NONE, NORMAL, CONTINUATION }

  private static final Indent NONE = new Indent(Type.NONE, false, false, false);
  private static final Indent ABSOLUTE_NONE = new Indent(Type.NONE, true, false, false);
  private static final Indent NORMAL = new Indent(Type.NORMAL, false, false, false);
  private static final Indent NORMAL_RELATIVE = new Indent(Type.NORMAL, false, true, false);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION, false, false, false);
  private static final Indent CONTINUATION_WITHOUT_FIRST = new Indent(Type.CONTINUATION, false, false, true);

  private final Type myType;
  private final boolean myAbsolute;
  private final boolean myRelativeToDirectParent;
  private final boolean myWithoutFirst;

  private Indent(Type type, boolean absolute, boolean relativeToDirectParent, boolean withoutFirst) {
    myType = type;
    myAbsolute = absolute;
    myRelativeToDirectParent = relativeToDirectParent;
    myWithoutFirst = withoutFirst;
  }

  public static Indent getNoneIndent() { return NONE; }

  public static Indent getAbsoluteNoneIndent() { return ABSOLUTE_NONE; }

  public static Indent getNormalIndent() { return NORMAL; }

  public static Indent getNormalIndent(boolean relativeToDirectParent) { return relativeToDirectParent ? NORMAL_RELATIVE : NORMAL; }

  public static Indent getContinuationIndent() { return CONTINUATION; }

  /** A continuation indent for every sub-block but the first of its parent. */
  public static Indent getContinuationWithoutFirstIndent() { return CONTINUATION_WITHOUT_FIRST; }

  public Type getType() { return myType; }

  public boolean isAbsolute() { return myAbsolute; }

  public boolean isRelativeToDirectParent() { return myRelativeToDirectParent; }

  public boolean isWithoutFirst() { return myWithoutFirst; }

  @Override
  public String toString() {
    return (myAbsolute ? "ABSOLUTE_" : "") + myType + (myWithoutFirst ? "_WITHOUT_FIRST" : "") + (myRelativeToDirectParent ? "(relative to parent)" : "");
  }
}
