package com.intellij.database.psi;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTemplate;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages the data sources of one kind in a project.
 */
public interface DbPsiManager {
  /** What the data source was made from (its driver); null if unknown. */
  @Nullable
  DataSourceTemplate getDataSourceTemplate(@NotNull DbDataSource dataSource);

  /**
   * Takes one of the elements getDbDataSources lists and removes that data source from this
   * manager.
   */
  void removeDataSource(@NotNull DbDataSource dataSource);

  /** The stored data sources of this kind as elements. */
  @NotNull
  List<? extends DbDataSource> getDbDataSources();

  /** What new data sources of this kind are made from. */
  @NotNull
  Collection<? extends DataSourceTemplate> getDataSourceTemplates();

  /** The editor of the data source's settings; null when it has none. */
  @Nullable
  AbstractDataSourceConfigurable createDataSourceEditor(@NotNull DbDataSource element);
}
