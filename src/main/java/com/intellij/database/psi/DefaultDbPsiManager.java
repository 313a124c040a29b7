package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;

import org.jetbrains.annotations.NotNull;

/**
 * The manager of the project's JDBC data sources: adds them to their storage, removes them and
 * tells of their changes.
 */
public abstract class DefaultDbPsiManager implements DbPsiManagerSpi {
  /** Adds the data source to its storage (the application's when it is global), or removes it. */
  public abstract void processAddOrRemove(@NotNull LocalDataSource dataSource, boolean add);

  /** Tells the storage and its listeners that the data source's settings changed. */
  public abstract void fireDataSourceUpdated(@NotNull LocalDataSource dataSource);
}
