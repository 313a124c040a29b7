// Stand-in for the host IDE platform: a separator line with a caption.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SeparatorWithText extends JComponent {
  private String myCaption;

  public void setCaption(String caption) {
    myCaption = caption;
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont());
    int width = myCaption == null ? 0 : metrics.stringWidth(myCaption) + 20;
    return new Dimension(width, metrics.getHeight() + 4);
  }

  @Override
  protected void paintComponent(Graphics g) {
    FontMetrics metrics = g.getFontMetrics(getFont());
    int y = getHeight() / 2;
    g.setColor(Color.GRAY);
    boolean caption = myCaption != null && !myCaption.isEmpty() && !myCaption.startsWith("--");
    int textWidth = caption ? metrics.stringWidth(myCaption) + 10 : 0;
    if (caption) {
      g.setFont(getFont());
      g.drawString(myCaption, 5, (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
    }
    g.drawLine(textWidth + 5, y, getWidth() - 5, y);
  }
}
