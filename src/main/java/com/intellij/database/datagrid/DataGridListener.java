package com.intellij.database.datagrid;

import java.util.EventListener;

/**
 * Told when a grid's selection or content changes.
 */
public interface DataGridListener extends EventListener {
  /**
   * The grid is passed in, so one listener can serve several grids.
   */
  void onSelectionChanged(DataGrid dataGrid);

  void onContentChanged(DataGrid dataGrid);
}
