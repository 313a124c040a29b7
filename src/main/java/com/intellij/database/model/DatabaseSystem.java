package com.intellij.database.model;

/**
 * A source of database objects (a data source or a file that declares them).
 */
public interface DatabaseSystem {
  String getName();

  DasModel getModel();
}
