// Stand-in for the host IDE platform: a table over a ListTableModel whose cells are rendered and
// edited as their column infos say.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableView<Item> extends JBTable {
  /**
   * Only sets the model and rebuilds the columns; the platform's TableView also sizes the columns
   * from their column infos, which this stub skips.
   */
  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
    createDefaultColumnsFromModel();
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() {
    return (ListTableModel<Item>)getModel();
  }

  @SuppressWarnings("unchecked")
  private ColumnInfo<Item, ?> column(int column) {
    return getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer renderer = getModel() instanceof ListTableModel ? column(column).getRenderer(getListTableModel().getItem(convertRowIndexToModel(row))) : null;
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor editor = getModel() instanceof ListTableModel ? column(column).getEditor(getListTableModel().getItem(convertRowIndexToModel(row))) : null;
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
