package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The colours of grids: the default colours of the keys unless set otherwise.
 */
public class GridColorsScheme implements EditorColorsScheme {
  /**
   * A colour set here overrides the key's default. A key without an entry falls back to its
   * default colour.
   */
  private final Map<ColorKey, Color> myColors = new HashMap<ColorKey, Color>();

  @Override
  public Color getDefaultBackground() {
    return Color.WHITE;
  }

  @Override
  public Color getColor(ColorKey key) {
    Color color = myColors.get(key);
    return color != null ? color : key.getDefaultColor();
  }

  /** The background of a highlighted cell, or the line under it. */
  @NotNull
  public CellAttributes getAttributes(@NotNull CellAttributesKey key) {
    Color color = getColor(key.colorKey);
    // An underlined key gives only a line colour, any other key only a background, never both.
    return key.underlined ? new CellAttributes(null, color) : new CellAttributes(color, null);
  }
}
