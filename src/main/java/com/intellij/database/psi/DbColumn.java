package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;

/**
 * A column of a table of a data source.
 */
public interface DbColumn extends DbElement, DasColumn {
  /**
   * Narrowed to DbTable, so callers get the table element rather than the model table.
   */
  @Override
  DbTable getTable();

  @Override
  DbTable getDbParent();
}
