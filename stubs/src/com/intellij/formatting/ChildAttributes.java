// Stand-in for the host IDE platform: indent and alignment of a new sub-block.
package com.intellij.formatting;

public class ChildAttributes {
  /**
   * Both arguments are dropped here, unlike the platform's class, which keeps them.
   */
  public ChildAttributes(Indent childIndent, Alignment alignment) {
  }
}
