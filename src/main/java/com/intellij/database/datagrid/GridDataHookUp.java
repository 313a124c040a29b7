package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects grids to where their data comes from: the model they show, the loader that fills it,
 * the bus its requests go through, and listeners told how each load went.
 */
public interface GridDataHookUp<Row, Column> extends Disposable {
  @NotNull
  Project getProject();

  @NotNull
  GridModel getDataModel();

  @NotNull
  GridLoader getLoader();

  @NotNull
  DataBus getMessageBus();

  /**
   * The listener is removed when the disposable is disposed.
   */
  void addRequestListener(@NotNull RequestListener<Row, Column> listener, @NotNull Disposable disposable);

  /**
   * For a load, error may come before requestFinished, which ends the load's messages; success is
   * false after a failed load.
   */
  interface RequestListener<Row, Column> extends EventListener {
    void error(@NotNull GridRequestSource<Row, Column> source, @Nullable String message, @Nullable Throwable th);

    /**
     * The number of rows a statement changed, for the load of this source.
     */
    void updateCountReceived(@NotNull GridRequestSource<Row, Column> source, int updateCount);

    void requestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success);
  }
}
