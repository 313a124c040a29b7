/*
 * Keeps rows as string arrays in a list and reports each change through AbstractTableModel's
 * events. The EditableModel methods let toolbar actions add, remove and swap rows. One switch
 * decides editability for every cell.
 */
package com.intellij.database.view.ui;

import com.intellij.util.ui.EditableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * A table of rows of strings, editable (rows added, removed, moved, cells changed) or not.
 */
public class StringRowTableModel extends AbstractTableModel implements EditableModel {
  private final String[] myColumnNames;
  private final boolean myEditable;
  /**
   * Each row must hold one string per column, because getValueAt indexes it directly.
   */
  private final List<String[]> myRows = new ArrayList<String[]>();

  public StringRowTableModel(@NotNull String[] columnNames, boolean editable) {
    myColumnNames = columnNames;
    myEditable = editable;
  }

  @Override
  public int getRowCount() {
    return myRows.size();
  }

  @Override
  public int getColumnCount() {
    return myColumnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumnNames[column];
  }

  @Override
  public Object getValueAt(int row, int column) {
    return myRows.get(row)[column];
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return myEditable;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    // A null value is stored as "".
    myRows.get(row)[column] = value == null ? "" : String.valueOf(value);
    fireTableCellUpdated(row, column);
  }

  @NotNull
  public List<String[]> getRows() {
    // Returns the live list; changes made through it fire no events.
    return myRows;
  }

  public void clear() {
    myRows.clear();
    fireTableDataChanged();
  }

  public void addNewRow(@NotNull String[] row) {
    // The row is copied, so the caller can reuse its array without changing the table.
    myRows.add(row.clone());
    fireTableRowsInserted(myRows.size() - 1, myRows.size() - 1);
  }

  @Override
  public void addRow() {
    String[] row = new String[myColumnNames.length];
    // Cells start as "" rather than null.
    java.util.Arrays.fill(row, "");
    addNewRow(row);
  }

  @Override
  public void removeRow(int index) {
    myRows.remove(index);
    fireTableRowsDeleted(index, index);
  }

  @Override
  public void exchangeRows(int oldIndex, int newIndex) {
    String[] row = myRows.get(oldIndex);
    myRows.set(oldIndex, myRows.get(newIndex));
    myRows.set(newIndex, row);
    // A full data change is fired because two rows moved.
    fireTableDataChanged();
  }
}
