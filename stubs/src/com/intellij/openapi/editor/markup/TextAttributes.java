// Stand-in for the host IDE platform: the colours and effect of highlighted text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private final Color myForeground;
  private final Color myBackground;
  private final Color myEffectColor;
  private final EffectType myEffectType;
  private final int myFontType;

  public TextAttributes(Color foreground, Color background, Color effectColor, EffectType effectType, int fontType) {
    myForeground = foreground;
    myBackground = background;
    myEffectColor = effectColor;
    myEffectType = effectType;
    myFontType = fontType;
  }

  public Color getForegroundColor() { return myForeground; }

  public Color getBackgroundColor() { return myBackground; }

  public Color getEffectColor() { return myEffectColor; }

  public EffectType getEffectType() { return myEffectType; }

  public int getFontType() { return myFontType; }
}
