package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.ColorKey;

import org.jetbrains.annotations.NotNull;

/**
 * How a highlighted cell is drawn: the background colour of the key, or, underlined, a line of that
 * colour under the cell.
 */
public final class CellAttributesKey {
  public final ColorKey colorKey;
  public final boolean underlined;

  public CellAttributesKey(@NotNull ColorKey colorKey, boolean underlined) {
    this.colorKey = colorKey;
    this.underlined = underlined;
  }

  @Override
  public String toString() {
    // The key's external name, with " (underlined)" appended when it draws a line rather than a
    // background.
    return colorKey.getExternalName() + (underlined ? " (underlined)" : "");
  }
}
