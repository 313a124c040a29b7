// Stand-in for the host IDE platform: the colours and effect of highlighted text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private final Color myEffectColor;
  private final EffectType myEffectType;

  /**
   * Foreground, background and font type are dropped; the platform's class keeps them.
   */
  public TextAttributes(Color foreground, Color background, Color effectColor, EffectType effectType, int fontType) {
    myEffectColor = effectColor;
    myEffectType = effectType;
  }

  public Color getEffectColor() { return myEffectColor; }

  public EffectType getEffectType() { return myEffectType; }
}
