// Stand-in for the host IDE platform: a combo box with a minimum width in characters.
package com.intellij.openapi.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class ComboBox extends JComboBox {
  private int myMinLength;

  /** The popup is a Swing one here anyway. */
  public void setSwingPopup(boolean swingPopup) {
  }

  public void setMinLength(int minLength) {
    myMinLength = minLength;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width = Math.max(size.width, getFontMetrics(getFont()).charWidth('m') * myMinLength);
    return size;
  }
}
