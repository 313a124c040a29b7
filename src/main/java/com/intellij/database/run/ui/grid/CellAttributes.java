package com.intellij.database.run.ui.grid;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

/**
 * The colours a cell is drawn with: a background, or a line under it.
 */
public final class CellAttributes {
  private final Color myBackgroundColor;
  private final Color myUnderlineColor;

  /**
   * Either colour may be null. GridColorsScheme.getAttributes always sets exactly one of them.
   */
  public CellAttributes(@Nullable Color backgroundColor, @Nullable Color underlineColor) {
    myBackgroundColor = backgroundColor;
    myUnderlineColor = underlineColor;
  }

  @Nullable
  public Color getBackgroundColor() {
    return myBackgroundColor;
  }

  @Nullable
  public Color getUnderlineColor() {
    return myUnderlineColor;
  }
}
