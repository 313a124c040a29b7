package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * A source of database objects (a data source or a file that declares them).
 */
public interface DatabaseSystem {
  String getName();

  DasModel getModel();

  /** The id the system is stored under; null for one that is not stored. */
  @Nullable
  default String getUniqueId() {
    // Null by default, so a system is not stored unless it overrides this.
    return null;
  }

  @Nullable
  default String getComment() {
    return null;
  }

  @Nullable
  default String getDatabaseProductName() {
    return null;
  }

  @Nullable
  default String getDatabaseProductVersion() {
    return null;
  }

  /** How to connect to the database, if the system is one that can be connected to. */
  @Nullable
  default RawConnectionConfig getConnectionConfig() {
    // Null by default: no connection unless an implementation overrides this.
    return null;
  }
}
