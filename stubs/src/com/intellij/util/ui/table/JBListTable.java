// Stand-in for the host IDE platform: a table shown as a list: one cell a row, rendered and edited
// by the component the subclass gives for the row; an edited row is as high as its editor.
package com.intellij.util.ui.table;

import com.intellij.ui.table.JBTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class JBListTable {
  private final JBTable myMainTable;

  public JBListTable(JTable t) {
    myMainTable = new JBTable(t.getModel()) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = getRowRenderer(row);
        return renderer != null ? renderer : super.getCellRenderer(row, column);
      }

      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = getRowEditor(row);
        return editor != null ? editor : super.getCellEditor(row, column);
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return getRowEditor(row) != null;
      }

      /** The one column follows the table's width; the edited row stays edited. */
      @Override
      public void columnMarginChanged(ChangeEvent e) {
        resizeAndRepaint();
      }

      @Override
      public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component component = super.prepareEditor(editor, row, column);
        int height = component.getPreferredSize().height;
        if (height > 0 && getRowHeight(row) != height) setRowHeight(row, height);
        return component;
      }

      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        int height = Math.max(component.getPreferredSize().height, 18);
        if (!(isEditing() && getEditingRow() == row) && getRowHeight(row) != height) setRowHeight(row, height);
        return component;
      }

      @Override
      public void editingStopped(ChangeEvent e) {
        int row = getEditingRow();
        super.editingStopped(e);
        if (row >= 0 && row < getRowCount()) setRowHeight(row, 18);
      }

      @Override
      public void editingCanceled(ChangeEvent e) {
        int row = getEditingRow();
        super.editingCanceled(e);
        if (row >= 0 && row < getRowCount()) setRowHeight(row, 18);
      }
    };
    myMainTable.setTableHeader(null);
    myMainTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  public final JBTable getTable() {
    return myMainTable;
  }

  /** How the row is shown; null: as the table shows its value. */
  protected abstract TableCellRenderer getRowRenderer(int row);

  /** How the row is edited; null: it isn't. */
  protected abstract TableCellEditor getRowEditor(int row);
}
