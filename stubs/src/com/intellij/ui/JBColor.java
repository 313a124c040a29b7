// Stand-in for the host IDE platform: a colour of the light theme.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.RED);
  public static final JBColor BLUE = new JBColor(Color.BLUE);
  public static final JBColor GREEN = new JBColor(new Color(0x00A000));
  public static final JBColor BLACK = new JBColor(Color.BLACK);

  public JBColor(Color color) {
    super(color.getRGB(), true);
  }
}
