package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the data sources of a kind other than the plug-in's own LOCAL ones.
 */
public interface DataSourceProvider {
  /**
   * May return null, and callers must handle null for a source name this provider cannot make.
   */
  @Nullable
  DataSource createNewDataInstance(@Nullable Project project, @NotNull String sourceName);
}
