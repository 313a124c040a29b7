package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Who asked a hook-up for a load: the grid (none for a load nobody shows yet) and what for. The
 * hook-up's request listeners tell by it which load a message is about.
 */
public final class GridRequestSource<Row, Column> {
  /**
   * Null when no grid shows the load yet.
   */
  public final DataGrid grid;
  public final String purpose;

  /**
   * Built only through create; both fields are fixed for the life of the source.
   */
  private GridRequestSource(@Nullable DataGrid grid, @Nullable String purpose) {
    this.grid = grid;
    this.purpose = purpose;
  }

  @NotNull
  public static <Row, Column> GridRequestSource<Row, Column> create(@Nullable DataGrid grid, @Nullable String purpose) {
    return new GridRequestSource<Row, Column>(grid, purpose);
  }
}
