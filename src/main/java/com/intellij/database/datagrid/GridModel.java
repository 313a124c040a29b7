/*
 * Holds the columns and rows a grid shows as two unmodifiable lists. setContent swaps both lists
 * whole and then announces the change through contentChanged. Readers copy a field into a local
 * before checking bounds, so the check and the get use the same list.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The columns and rows a grid shows; it tells its listeners when they are replaced.
 */
public class GridModel {
  private volatile List<DataConsumer.Column> myColumns = Collections.emptyList();
  private volatile List<DataConsumer.Row> myRows = Collections.emptyList();
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);

  public interface Listener extends EventListener {
    void contentChanged();
  }

  public void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** Replaces the content and tells the listeners. */
  public void setContent(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows) {
    // The lists are copied and wrapped, so later changes to the caller's lists don't reach the
    // model and nobody can change the model's lists.
    myColumns = Collections.unmodifiableList(new ArrayList<DataConsumer.Column>(columns));
    myRows = Collections.unmodifiableList(new ArrayList<DataConsumer.Row>(rows));
    myDispatcher.getMulticaster().contentChanged();
  }

  public int getColumnCount() {
    return myColumns.size();
  }

  public int getRowCount() {
    return myRows.size();
  }

  @NotNull
  public List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  @NotNull
  public List<DataConsumer.Row> getRows() {
    return myRows;
  }

  @NotNull
  public ModelIndexSet<DataConsumer.Column> getColumnIndices() {
    int[] indices = new int[myColumns.size()];
    // Every column in order: three columns give indices 0, 1, 2.
    for (int i = 0; i < indices.length; i++) indices[i] = i;
    return ModelIndexSet.forColumns(null, indices);
  }

  @Nullable
  public DataConsumer.Column getColumn(@NotNull ModelIndex<DataConsumer.Column> column) {
    List<DataConsumer.Column> columns = myColumns;
    // An index outside 0..size-1, including the -1 that a view position showing nothing converts
    // to, gives null.
    return column.asInteger() >= 0 && column.asInteger() < columns.size() ? columns.get(column.asInteger()) : null;
  }

  @Nullable
  public Object getValueAt(int row, int column) {
    List<DataConsumer.Row> rows = myRows;
    // Only the row is bounds-checked here; the column goes to the row's getValue as is.
    return row >= 0 && row < rows.size() ? rows.get(row).getValue(column) : null;
  }

  @Override
  public String toString() {
    // Prints the column list, the row count and, when there are rows, the values of the first row.
    return myColumns + " x " + myRows.size() + " rows" + (myRows.isEmpty() ? "" : ", first " + Arrays.toString(myRows.get(0).values));
  }
}
