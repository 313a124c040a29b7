package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the data of a grid's hook-up into its model, page by page.
 */
public interface GridLoader {
  /**
   * Starts a load of the first page; how it went reaches the hook-up's request listeners under
   * this source.
   */
  void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source);

  /** The condition the rows are filtered by from the next load on; none for null or blank. */
  void setFilterText(@Nullable String filter);
}
