package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something new data sources are made from, such as a driver.
 */
public interface DataSourceTemplate extends Iconable {
  @NotNull
  String getName();

  @NotNull
  String getFullName();

  /**
   * Never null; a template with no sub configurations gives an empty list.
   */
  @NotNull
  List<DataSourceTemplate> getSubConfigurations();

  /** A new data source: a copy of the given one, or a fresh one when none is given. */
  @NotNull
  DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String newName);
}
