package com.intellij.database.dataSource;

import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An extension that knows data sources of other kinds by their source name.
 */
public interface DataSourceProviderFactory {
  /**
   * Factories are found through this extension point id.
   */
  ExtensionPointName<DataSourceProviderFactory> EP_NAME = ExtensionPointName.create("com.intellij.database.dataSourceProviderFactory");

  /**
   * Returns null when the factory has no provider for the name.
   */
  @Nullable
  DataSourceProvider getDataSourceProvider(@NotNull String name);
}
