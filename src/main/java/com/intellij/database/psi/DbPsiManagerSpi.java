package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.util.ModificationTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What data source elements ask of their manager.
 */
public interface DbPsiManagerSpi extends DbPsiManager {
  /**
   * Asked by the data source element itself; the manager decides whether it still stands for a
   * data source it has.
   */
  boolean isDataSourceElementValid(@NotNull DbDataSourceImpl element);

  void setDataSourceName(@NotNull DbDataSourceImpl element, @NotNull String name);

  /**
   * Null when the manager has no dialect for the data source.
   */
  @Nullable
  DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceImpl element);

  /** Changes when the data source's model changes. */
  @NotNull
  ModificationTracker getModificationTracker(@NotNull DbDataSourceImpl element);

  /** The element of the data source, the same one it has once it is stored. */
  @NotNull
  DbDataSourceImpl getOrCreateElement(@NotNull DatabaseSystem dataSource);
}
