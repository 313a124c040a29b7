package com.intellij.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.Key;

/**
 * Keys of the values the database code puts on files and elements.
 */
public class DatabaseDataKeys {
  /** The data source a file is forced to run against. */
  public static final Key<DbDataSource> DATA_SOURCE_KEY = Key.create("DATA_SOURCE_KEY");

  private DatabaseDataKeys() {
  }
}
