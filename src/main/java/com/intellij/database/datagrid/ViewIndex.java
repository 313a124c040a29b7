/*
 * A row or column position in the grid's table view. It is checked against the view's counts and
 * turned into a model index by the table's conversions.
 */
package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * A row or column as the grid shows it (see ModelIndex).
 */
public final class ViewIndex<T> {
  private final int myValue;
  private final boolean myRow;

  ViewIndex(int value, boolean row) {
    myValue = value;
    myRow = row;
  }

  @NotNull
  public static ViewIndex<DataConsumer.Row> forRow(@NotNull DataGrid grid, int value) {
    return new ViewIndex<DataConsumer.Row>(value, true);
  }

  public int asInteger() {
    return myValue;
  }

  public boolean isValid(@NotNull DataGrid grid) {
    // Checked against the table's view counts, which may differ from the model's counts.
    return myValue >= 0 && myValue < (myRow ? grid.getTable().getRowCount() : grid.getTable().getColumnCount());
  }

  /** The model's row or column shown here; -1 when the place shows none. */
  @NotNull
  public ModelIndex<T> toModel(@NotNull DataGrid grid) {
    int model = !isValid(grid) ? -1 : myRow ? grid.getTable().convertRowIndexToModel(myValue) : grid.getTable().convertColumnIndexToModel(myValue);
    return new ModelIndex<T>(model, myRow);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ViewIndex && ((ViewIndex<?>)o).myValue == myValue && ((ViewIndex<?>)o).myRow == myRow;
  }

  @Override
  public int hashCode() {
    // Rows hash to their value and columns to -value-1, so row 0 (0) and column 0 (-1) don't
    // collide; column 3 gives -4.
    return myRow ? myValue : -myValue - 1;
  }
}
