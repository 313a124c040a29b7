package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint over some columns of the table.
 */
public class DbmCheck extends DbmConstraint {
  public DbmCheck(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.CHECK;
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomEnsembleObjectsRef<DbmLikeColumn>(this, table.columnResolver);
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    return 'C';
  }
}
