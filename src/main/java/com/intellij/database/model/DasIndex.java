/*
 * An index of a table: whether it is unique, its columns by name, and each column's sorting.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasIndex extends DasObject {
  enum Sorting { ASCENDING, DESCENDING, NONE }

  boolean isUnique();

  String getTableName();

  @NotNull MultiRef<? extends DasTypedObject> getColumnsRef();

  @NotNull Sorting getColumnSorting(@NotNull DasTypedObject column);
}
