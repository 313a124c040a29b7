// Stand-in for the host IDE platform: borders.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class IdeBorderFactory {
  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }

  /** A line border on the given sides (SideBorder's flags). */
  public static Border createBorder(int borders) {
    return new SideBorder(java.awt.Color.GRAY, borders);
  }
}
