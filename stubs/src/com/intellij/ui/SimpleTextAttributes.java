// Stand-in for the host IDE platform: the style and colours of a fragment of text.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Font;

public class SimpleTextAttributes {
  public static final int STYLE_PLAIN = Font.PLAIN;
  public static final int STYLE_BOLD = Font.BOLD;
  public static final int STYLE_WAVED = 8;

  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);

  private final int myStyle;
  private final Color myFgColor;
  private final Color myWaveColor;

  public SimpleTextAttributes(int style, Color fgColor) {
    this(style, fgColor, null);
  }

  public SimpleTextAttributes(int style, Color fgColor, Color waveColor) {
    myStyle = style;
    myFgColor = fgColor;
    myWaveColor = waveColor;
  }

  public int getStyle() {
    return myStyle;
  }

  public Color getFgColor() {
    return myFgColor;
  }

  public Color getWaveColor() {
    return myWaveColor;
  }

  public boolean isBold() {
    return (myStyle & STYLE_BOLD) != 0;
  }

  /** The styles of both; the colours of the second where it has them. */
  public static SimpleTextAttributes merge(SimpleTextAttributes weak, SimpleTextAttributes strong) {
    return new SimpleTextAttributes(weak.myStyle | strong.myStyle, strong.myFgColor != null ? strong.myFgColor : weak.myFgColor,
                                    strong.myWaveColor != null ? strong.myWaveColor : weak.myWaveColor);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SimpleTextAttributes)) return false;
    SimpleTextAttributes that = (SimpleTextAttributes)o;
    return myStyle == that.myStyle && java.util.Objects.equals(myFgColor, that.myFgColor) && java.util.Objects.equals(myWaveColor, that.myWaveColor);
  }

  @Override
  public int hashCode() {
    return myStyle;
  }

  public boolean isWaved() {
    return (myStyle & STYLE_WAVED) != 0;
  }

  public int getFontStyle() {
    return myStyle & (Font.BOLD | Font.ITALIC);
  }
}
