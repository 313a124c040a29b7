// Stand-in for the host IDE platform: the key of a colour of a colour scheme, with its default.
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public final class ColorKey {
  private final String myExternalName;
  private final Color myDefaultColor;

  private ColorKey(String externalName, Color defaultColor) {
    myExternalName = externalName;
    myDefaultColor = defaultColor;
  }

  /**
   * A new key on each call; the platform returns one shared key per name.
   */
  public static ColorKey createColorKey(String externalName, Color defaultColor) {
    return new ColorKey(externalName, defaultColor);
  }

  public String getExternalName() {
    return myExternalName;
  }

  public Color getDefaultColor() {
    return myDefaultColor;
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
