package com.intellij.database.datagrid;

import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid showing the rows of its hook-up's model in a table.
 */
public interface DataGrid extends Disposable {
  /**
   * The hook-up's message bus carries the grid's requests and their auditors.
   */
  @NotNull
  GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getDataHookup();

  @NotNull
  GridModel getDataModel();

  @NotNull
  JComponent getComponent();

  /** The table that shows the rows. */
  @NotNull
  JTable getTable();

  @NotNull
  JScrollPane getScrollPane();

  /** Whether the column is shown. */
  boolean isColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column);

  /** The language the column's values are in; ANY for plain values. */
  @NotNull
  Language getContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column);

  /**
   * Counts only the columns shown; see isColumnEnabled.
   */
  int getVisibleColumnCount();

  @NotNull
  ModelIndexSet<DataConsumer.Row> getVisibleRows();

  /** The selected row; an invalid index when none is. */
  @NotNull
  ModelIndex<DataConsumer.Row> getSelectedRow();

  void setRowSelection(@NotNull ModelIndex<DataConsumer.Row> row);

  /**
   * The parent bounds how long the listener is kept.
   */
  void addDataGridListener(@NotNull DataGridListener listener, @NotNull Disposable parent);

  @NotNull
  GridColorsScheme getColorsScheme();

  /** Shows the message below the rows; none for null. */
  void setProgressMessage(@Nullable String message);

  /** Puts the component above the rows. */
  void setHeaderComponent(@Nullable JComponent header);
}
