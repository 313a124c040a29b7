/*
 * Represents an index of a table: its kind is INDEX and its table name is read from the owning
 * table.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * An index of a table of the legacy model.
 */
public class DatabaseIndex extends DatabaseKIFK implements DasIndex {
  public DatabaseIndex(DatabaseTableData table) {
    super(table);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  public String getTableName() {
    return myTable.getName();
  }

  @NotNull
  @Override
  public Sorting getColumnSorting(@NotNull DasTypedObject column) {
    // Every column reads as ascending, since the index keeps no per-column order.
    return Sorting.ASCENDING;
  }
}
