package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceTemplate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages the data sources of one kind in a project.
 */
public interface DbPsiManager {
  /** What the data source was made from (its driver); null if unknown. */
  @Nullable
  DataSourceTemplate getDataSourceTemplate(@NotNull DbDataSource dataSource);

  void removeDataSource(@NotNull DbDataSource dataSource);
}
