// Stand-in for the host IDE platform: a one-pixel line on some sides of a component.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class SideBorder implements Border {
  public static final int LEFT = 1;
  public static final int TOP = 2;
  public static final int RIGHT = 4;
  public static final int BOTTOM = 8;
  public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

  private final Color myColor;
  private final int mySides;

  public SideBorder(Color color, int sides) {
    myColor = color;
    mySides = sides;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(myColor);
    if ((mySides & LEFT) != 0) g.drawLine(x, y, x, y + height - 1);
    if ((mySides & TOP) != 0) g.drawLine(x, y, x + width - 1, y);
    if ((mySides & RIGHT) != 0) g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    if ((mySides & BOTTOM) != 0) g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets((mySides & TOP) != 0 ? 1 : 0, (mySides & LEFT) != 0 ? 1 : 0, (mySides & BOTTOM) != 0 ? 1 : 0, (mySides & RIGHT) != 0 ? 1 : 0);
  }

  @Override
  public boolean isBorderOpaque() {
    return true;
  }
}
