// Stand-in for the host IDE platform: table helpers.
package com.intellij.ui;

import javax.swing.JTable;

public class TableUtil {
  /** Ends the edit in progress, keeping the value typed. */
  public static void stopEditing(JTable table) {
    if (table.isEditing() && table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
  }
}
