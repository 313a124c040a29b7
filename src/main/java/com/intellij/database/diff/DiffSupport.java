package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

/**
 * What the divider of a diff needs of a side: its colours and where its rows are.
 */
interface DiffSupport {
  /**
   * The scheme that provides the divider's colours.
   */
  EditorColorsScheme getEditorColorsScheme();

  /** The y of the top of the row (of the bottom of the last row for the row count), from the top of the side's component. */
  int getRowY(int row);
}
