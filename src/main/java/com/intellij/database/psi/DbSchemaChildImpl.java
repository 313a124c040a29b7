package com.intellij.database.psi;

import com.intellij.database.model.DasSchemaChild;

import org.jetbrains.annotations.NotNull;

/**
 * Another object that lives in a schema of a data source, such as a sequence.
 */
public class DbSchemaChildImpl extends DbElementImpl<DasSchemaChild, DbElement> implements DasSchemaChild {
  /**
   * Adds no members of its own beyond wrapping the delegate.
   */
  public DbSchemaChildImpl(DbElement parent, @NotNull DasSchemaChild delegate) {
    super(parent, delegate);
  }
}
