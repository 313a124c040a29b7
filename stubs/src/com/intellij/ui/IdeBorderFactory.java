// Stand-in for the host IDE platform: borders.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class IdeBorderFactory {
  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }
}
