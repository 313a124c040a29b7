package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a table or view: a column, an index, a constraint, a trigger.
 */
public abstract class DbmTableElement extends DbmObject {
  @NotNull public final DbmLikeTable table;

  protected DbmTableElement(@NotNull DbmLikeTable table, @Nullable String name) {
    // The element belongs to its table's model, and its parent is always that table, never null.
    super(table.model, name);
    this.table = table;
  }

  @NotNull
  @Override
  public DbmObject parent() {
    return table;
  }

  @NotNull
  public DbmLikeTable getTable() {
    return table;
  }
}
