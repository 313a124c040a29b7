package com.intellij.database;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.Key;

/**
 * Keys of the values the database code puts on files and elements.
 */
public class DatabaseDataKeys {
  /** The data source a file is forced to run against. */
  public static final Key<DbDataSource> DATA_SOURCE_KEY = Key.create("DATA_SOURCE_KEY");

  /** The schema or database a file's unqualified names are taken in (a console's current schema). */
  public static final Key<DasNamespace> CURRENT_NAMESPACE_KEY = Key.create("CURRENT_NAMESPACE_KEY");

  /**
   * Holds constants only and is never instantiated.
   */
  private DatabaseDataKeys() {
  }
}
