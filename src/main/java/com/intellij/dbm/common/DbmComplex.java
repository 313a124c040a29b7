package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema object that holds inner objects of its own (a package, an object type).
 */
public abstract class DbmComplex extends DbmMajor {
  protected DbmComplex(@NotNull DbmSchema schema, @Nullable String name) {
    // Its parent is the schema, as for any major object.
    super(schema, name);
  }
}
