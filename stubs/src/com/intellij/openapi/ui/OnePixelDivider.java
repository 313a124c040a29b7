// Stand-in for the host IDE platform: the colour of thin dividers.
package com.intellij.openapi.ui;

import java.awt.Color;

public class OnePixelDivider {
  public static final Color BACKGROUND = new Color(0xC5C5C5);
}
