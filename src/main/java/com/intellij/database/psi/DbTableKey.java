package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;

/**
 * A key of a table of a data source.
 */
public interface DbTableKey extends DbElement, DasTableKey {
  /** The table the key belongs to. */
  DbTable getTable();
}
