// Stand-in for the host IDE platform: a colour of the light theme.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.RED);

  public JBColor(Color color) {
    super(color.getRGB(), true);
  }
}
