/*
 * Reports, for the diff divider, where each model row of one side of a table diff sits vertically
 * in that side's editor component, and passes on the grid's colour scheme.
 */
package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * The rows of a side of a table diff as the divider needs them.
 */
class TableDiffSupport implements DiffSupport {
  private final TableDiffEditor myEditor;

  TableDiffSupport(@NotNull TableDiffEditor editor) {
    myEditor = editor;
  }

  @Override
  public EditorColorsScheme getEditorColorsScheme() {
    return myEditor.getDataGrid().getColorsScheme();
  }

  @Override
  public int getRowY(int row) {
    JTable table = myEditor.getDataGrid().getTable();
    int rowCount = table.getModel().getRowCount();
    int y;
    // An empty table puts every row at the top.
    if (rowCount == 0) {
      y = 0;
    }
    else if (row >= rowCount) {
      Rectangle last = table.getCellRect(table.convertRowIndexToView(rowCount - 1), 0, true);
      y = last.y + last.height;
    }
    else {
      y = table.getCellRect(table.convertRowIndexToView(row), 0, true).y;
    }
    // The y is in the table's own coordinates, so it is converted into the editor component's
    // coordinates, where the divider is drawn.
    return SwingUtilities.convertPoint(table, 0, y, myEditor.getComponent()).y;
  }
}
