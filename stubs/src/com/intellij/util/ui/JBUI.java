// Stand-in for the host IDE platform: borders in unscaled pixels.
package com.intellij.util.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class JBUI {
  /** Pixels as they are: the screens here are not scaled. */
  public static int scale(int i) {
    // Returns the value unchanged, where the platform multiplies it by the user's scale factor.
    return i;
  }

  public static java.awt.Dimension size(int widthAndHeight) {
    return new java.awt.Dimension(widthAndHeight, widthAndHeight);
  }

  public static class Borders {
    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border empty(int vertical, int horizontal) {
      return empty(vertical, horizontal, vertical, horizontal);
    }

    public static Border emptyTop(int size) {
      return empty(size, 0, 0, 0);
    }

    public static Border emptyBottom(int size) {
      return empty(0, 0, size, 0);
    }

    public static Border customLine(Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }
  }
}
