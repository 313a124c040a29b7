// Stand-in for the host IDE platform: an icon and fragments of text, each in its own attributes
// (colour, style, a red wave under it).
package com.intellij.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

public class SimpleColoredComponent extends JComponent {
  private final List<String> myFragments = new ArrayList<String>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<SimpleTextAttributes>();
  private Icon myIcon;

  public SimpleColoredComponent() {
    setOpaque(true);
  }

  public void append(String fragment, SimpleTextAttributes attributes) {
    myFragments.add(fragment);
    myAttributes.add(attributes);
    repaint();
  }

  public void clear() {
    myFragments.clear();
    myAttributes.clear();
    myIcon = null;
    repaint();
  }

  public void setIcon(Icon icon) {
    // This stub does not repaint on a new icon, unlike the platform's component, which repaints.
    myIcon = icon;
  }

  public Icon getIcon() {
    return myIcon;
  }

  /** The text of all fragments. */
  @Override
  public String toString() {
    return String.join("", myFragments);
  }

  private Font font(SimpleTextAttributes attributes) {
    Font font = getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
    return font.deriveFont(attributes.getFontStyle());
  }

  @Override
  public Dimension getPreferredSize() {
    if (isPreferredSizeSet()) return super.getPreferredSize();
    int width = myIcon == null ? 0 : myIcon.getIconWidth() + 2;
    int height = myIcon == null ? 0 : myIcon.getIconHeight();
    for (int i = 0; i < myFragments.size(); i++) {
      FontMetrics metrics = getFontMetrics(font(myAttributes.get(i)));
      width += metrics.stringWidth(myFragments.get(i));
      height = Math.max(height, metrics.getHeight());
    }
    if (height == 0) height = getFontMetrics(font(SimpleTextAttributes.REGULAR_ATTRIBUTES)).getHeight();
    java.awt.Insets insets = getInsets();
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  @Override
  protected void paintComponent(Graphics g) {
    if (isOpaque() && getBackground() != null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    java.awt.Insets insets = getInsets();
    int x = insets.left;
    if (myIcon != null) {
      myIcon.paintIcon(this, g, x, (getHeight() - myIcon.getIconHeight()) / 2);
      x += myIcon.getIconWidth() + 2;
    }
    for (int i = 0; i < myFragments.size(); i++) {
      SimpleTextAttributes attributes = myAttributes.get(i);
      Font font = font(attributes);
      FontMetrics metrics = getFontMetrics(font);
      int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
      Color fg = attributes.getFgColor() != null ? attributes.getFgColor() : getForeground();
      g.setFont(font);
      g.setColor(fg);
      String text = myFragments.get(i);
      g.drawString(text, x, y);
      int w = metrics.stringWidth(text);
      if (attributes.isWaved()) {
        g.setColor(attributes.getWaveColor() != null ? attributes.getWaveColor() : Color.RED);
        for (int wx = x; wx < x + w; wx += 4) {
          g.drawLine(wx, y + 2, wx + 2, y + 4);
          g.drawLine(wx + 2, y + 4, wx + 4, y + 2);
        }
      }
      x += w;
    }
  }
}
