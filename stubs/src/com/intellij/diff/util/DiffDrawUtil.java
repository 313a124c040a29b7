// Stand-in for the host IDE platform: colours of the diff's drawing.
package com.intellij.diff.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Color;

public class DiffDrawUtil {
  private DiffDrawUtil() {
  }

  /** The colour of the divider between the sides: a little darker than the scheme's background. */
  public static Color getDividerColorFromScheme(EditorColorsScheme scheme) {
    Color c = scheme.getDefaultBackground();
    return new Color(c.getRed() * 9 / 10, c.getGreen() * 9 / 10, c.getBlue() * 9 / 10);
  }
}
