package com.intellij.database.dataSource;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * The primary key of a table of the legacy model (also a key that a foreign key of another table
 * refers to).
 */
public class DatabaseTableKey extends DatabaseKIFK implements DasTableKey {
  public DatabaseTableKey(DatabaseTableData table) {
    super(table);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  public boolean isPrimary() {
    // An identity check against the table's current state. A key from a state not yet put in
    // place, or since replaced, reads as not primary.
    return myTable != null && myTable.getPrimaryKey() == this;
  }
}
