/*
 * An unmodifiable, ordered list of model indices built from plain ints, keeping the order and
 * duplicates as given.
 */
package com.intellij.database.datagrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rows or columns of a grid's model, in order.
 */
public final class ModelIndexSet<T> {
  private final List<ModelIndex<T>> myIndices;

  private ModelIndexSet(@NotNull List<ModelIndex<T>> indices) {
    // Wraps without copying; both factories pass a list only they hold, so nothing else can change
    // it.
    myIndices = Collections.unmodifiableList(indices);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Row> forRows(@Nullable DataGrid grid, @NotNull int... rows) {
    List<ModelIndex<DataConsumer.Row>> indices = new ArrayList<ModelIndex<DataConsumer.Row>>();
    // For example, forRows(grid, 2, 0) gives model row 2 and then model row 0.
    for (int row : rows) indices.add(ModelIndex.forRow(grid, row));
    return new ModelIndexSet<DataConsumer.Row>(indices);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Column> forColumns(@Nullable DataGrid grid, @NotNull int... columns) {
    List<ModelIndex<DataConsumer.Column>> indices = new ArrayList<ModelIndex<DataConsumer.Column>>();
    for (int column : columns) indices.add(ModelIndex.forColumn(grid, column));
    return new ModelIndexSet<DataConsumer.Column>(indices);
  }

  public int size() {
    return myIndices.size();
  }

  @NotNull
  public Iterable<ModelIndex<T>> asIterable() {
    // The list handed out is the unmodifiable one, so callers can iterate it but not remove from
    // it.
    return myIndices;
  }
}
