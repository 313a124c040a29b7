// Stand-in for the host IDE platform: when a block goes onto a new line.
package com.intellij.formatting;

public enum WrapType {
  /** Never. */
  NONE,
  /** When it would pass the right margin. */
  NORMAL,
  /** Always. */
  ALWAYS,
  /** All blocks sharing the wrap, when any of them would pass the right margin. */
  CHOP_DOWN_IF_LONG
}
