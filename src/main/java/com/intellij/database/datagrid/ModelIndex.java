package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row or column of a grid's model, as opposed to its place in the grid's view (ViewIndex), which
 * sorting and hidden columns may change.
 */
public final class ModelIndex<T> {
  private final int myValue;
  private final boolean myRow;

  ModelIndex(int value, boolean row) {
    myValue = value;
    myRow = row;
  }

  @NotNull
  public static ModelIndex<DataConsumer.Row> forRow(@Nullable DataGrid grid, int value) {
    return new ModelIndex<DataConsumer.Row>(value, true);
  }

  @NotNull
  public static ModelIndex<DataConsumer.Column> forColumn(@Nullable DataGrid grid, int value) {
    return new ModelIndex<DataConsumer.Column>(value, false);
  }

  public int asInteger() {
    return myValue;
  }

  /**
   * Valid only within the current row or column count of the grid's model, so an index can turn
   * invalid when the model's content is replaced.
   */
  public boolean isValid(@NotNull DataGrid grid) {
    return myValue >= 0 && myValue < (myRow ? grid.getDataModel().getRowCount() : grid.getDataModel().getColumnCount());
  }

  /** The place of this row or column in the grid's view; -1 when it isn't shown. */
  @NotNull
  public ViewIndex<T> toView(@NotNull DataGrid grid) {
    // An invalid index maps to -1 and isn't converted; otherwise the table maps model to view, for
    // rows and columns apart.
    int view = !isValid(grid) ? -1 : myRow ? grid.getTable().convertRowIndexToView(myValue) : grid.getTable().convertColumnIndexToView(myValue);
    return new ViewIndex<T>(view, myRow);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModelIndex && ((ModelIndex<?>)o).myValue == myValue && ((ModelIndex<?>)o).myRow == myRow;
  }

  @Override
  public int hashCode() {
    // Rows hash to their value and columns to -value-1, so row 0 gives 0 and column 0 gives -1,
    // keeping rows and columns of the same number apart.
    return myRow ? myValue : -myValue - 1;
  }

  @Override
  public String toString() {
    return (myRow ? "model row " : "model column ") + myValue;
  }
}
