// Stand-in for the host IDE platform: a blank icon of a size.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class EmptyIcon implements Icon {
  private final int myWidth;
  private final int myHeight;

  private EmptyIcon(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  public static EmptyIcon create(int size) {
    return new EmptyIcon(size, size);
  }

  public static EmptyIcon create(int width, int height) {
    return new EmptyIcon(width, height);
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }
}
