// Stand-in for the host IDE platform: the scroll bar look without arrow buttons.
package com.intellij.util.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class ButtonlessScrollBarUI extends BasicScrollBarUI {
  /**
   * Gives the basic look with zero-size arrow buttons, not the platform's own thin painting.
   */
  public static ScrollBarUI createTransparent() {
    return new ButtonlessScrollBarUI();
  }

  @Override
  protected JButton createDecreaseButton(int orientation) {
    return noButton();
  }

  @Override
  protected JButton createIncreaseButton(int orientation) {
    return noButton();
  }

  private static JButton noButton() {
    JButton button = new JButton();
    button.setPreferredSize(new Dimension(0, 0));
    return button;
  }
}
