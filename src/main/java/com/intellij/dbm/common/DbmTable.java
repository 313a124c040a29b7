/*
 * A table of a schema: a `DbmLikeTable` whose kind is `TABLE`, with everything else inherited.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmTable extends DbmLikeTable {
  public DbmTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.TABLE;
  }
}
