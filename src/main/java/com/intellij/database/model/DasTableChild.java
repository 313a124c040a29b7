package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * An object that belongs to a table: a column, key, index or trigger.
 */
public interface DasTableChild extends DasObject {
  /**
   * Never null: every table child has a table.
   */
  @NotNull
  DasTable getTable();
}
