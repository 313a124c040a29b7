// Stand-in for the host IDE platform: a table model over a list of items, one column a ColumnInfo;
// its rows can be added, removed and moved (the ToolbarDecorator's buttons do it).
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ListTableModel<Item> extends AbstractTableModel implements EditableModel {
  private final ColumnInfo[] myColumns;
  private List<Item> myItems;

  public ListTableModel(ColumnInfo... columns) {
    this(columns, new ArrayList<Item>());
  }

  public ListTableModel(ColumnInfo[] columns, List<Item> items) {
    myColumns = columns;
    myItems = new ArrayList<Item>(items);
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumns;
  }

  public List<Item> getItems() {
    return Collections.unmodifiableList(myItems);
  }

  /** The same items again only repaint their rows (the selection and an edited row stay). */
  public void setItems(List<Item> items) {
    // Equal items fire only a row update here; the platform's model fires a full data change each
    // time.
    boolean same = items.equals(myItems);
    myItems = new ArrayList<Item>(items);
    if (same && !myItems.isEmpty()) fireTableRowsUpdated(0, myItems.size() - 1);
    else if (!same) fireTableDataChanged();
  }

  public Item getItem(int row) {
    return myItems.get(row);
  }

  public void addRow(Item item) {
    insertRow(myItems.size(), item);
  }

  public void insertRow(int row, Item item) {
    myItems.add(row, item);
    fireTableRowsInserted(row, row);
  }

  /** A new row: none in this model (a subclass that can make one overrides it). */
  @Override
  public void addRow() {
  }

  @Override
  public void removeRow(int row) {
    myItems.remove(row);
    fireTableRowsDeleted(row, row);
  }

  @Override
  public void exchangeRows(int oldIndex, int newIndex) {
    Collections.swap(myItems, oldIndex, newIndex);
    fireTableRowsUpdated(Math.min(oldIndex, newIndex), Math.max(oldIndex, newIndex));
  }

  @Override
  public int getRowCount() {
    return myItems.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumns[column].getName();
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return myColumns[column].getColumnClass();
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object getValueAt(int row, int column) {
    return myColumns[column].valueOf(myItems.get(row));
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setValueAt(Object value, int row, int column) {
    myColumns[column].setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean isCellEditable(int row, int column) {
    return myColumns[column].isCellEditable(myItems.get(row));
  }
}
