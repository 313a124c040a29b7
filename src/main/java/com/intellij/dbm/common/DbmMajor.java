package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that lives right in a schema: a table, a view, a routine.
 */
public abstract class DbmMajor extends DbmObject {
  @NotNull protected final DbmSchema mySchema;

  protected DbmMajor(@NotNull DbmSchema schema, @Nullable String name) {
    // Shares its schema's model; the schema is the parent of every major object.
    super(schema.model, name);
    mySchema = schema;
  }

  @NotNull
  @Override
  public DbmSchema parent() {
    return mySchema;
  }
}
