// Stand-in for the host IDE platform: the cell, span, anchor, fill and size policies of a component in a GridLayoutManager.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints {
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_WEST = 8;
  public static final int ANCHOR_NORTHEAST = ANCHOR_NORTH | ANCHOR_EAST;
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  final int row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, indent;

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, 0);
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, indent, false);
  }

  /**
   * The minimum, preferred and maximum sizes and useParentLayout are dropped, unlike the platform
   * class, which keeps them for its layout, so a form's sizes never reach GridLayoutManager here.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    this.row = row;
    this.column = column;
    this.rowSpan = rowSpan;
    this.colSpan = colSpan;
    this.anchor = anchor;
    this.fill = fill;
    this.hSizePolicy = hSizePolicy;
    this.vSizePolicy = vSizePolicy;
    this.indent = indent;
  }

  /** Whether a nested grid lines its columns up with its parent's: this layout lays each grid out on its own. */
  public void setUseParentLayout(boolean useParentLayout) {
  }
}
