package com.intellij.database.dataSource;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told when data sources are added to a storage, removed from it or changed (null: any of them).
 */
public interface DataSourceListener extends EventListener {
  void dataSourceAdded(@NotNull DataSource dataSource);

  void dataSourceRemoved(@NotNull DataSource dataSource);

  /**
   * Handlers must accept null, which means the change is not tied to one data source.
   */
  void dataSourceChanged(@Nullable DataSource dataSource);
}
