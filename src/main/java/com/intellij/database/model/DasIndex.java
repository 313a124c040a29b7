package com.intellij.database.model;

/**
 * An index.
 */
public interface DasIndex extends DasObject {
  DasTable getTable();

  boolean isUnique();
}
