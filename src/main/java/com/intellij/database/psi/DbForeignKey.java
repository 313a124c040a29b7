package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;

/**
 * A foreign key of a table of a data source.
 */
public interface DbForeignKey extends DbElement, DasForeignKey {
  /** The table the key belongs to. */
  DbTable getTable();
}
