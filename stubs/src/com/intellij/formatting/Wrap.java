// Stand-in for the host IDE platform: a wrap, shared by the blocks that wrap together.
package com.intellij.formatting;

public class Wrap {
  private final WrapType myType;
  private final boolean myWrapFirstElement;

  private Wrap(WrapType type, boolean wrapFirstElement) {
    myType = type;
    myWrapFirstElement = wrapFirstElement;
  }

  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
    return new Wrap(type, wrapFirstElement);
  }

  public WrapType getType() { return myType; }

  public boolean isWrapFirstElement() { return myWrapFirstElement; }

  @Override
  public String toString() { return myType.toString(); }
}
