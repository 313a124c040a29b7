// Stand-in for the host IDE platform: the colours of editors.
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public interface EditorColorsScheme {
  Color getDefaultBackground();

  /** The scheme's colour of the key; its default when the scheme sets none. */
  Color getColor(ColorKey key);
}
