/*
 * Wraps a model trigger under its table element; getTable returns that parent rather than asking
 * the delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;

import org.jetbrains.annotations.NotNull;

/**
 * A trigger of a table of a data source.
 */
public class DbTriggerImpl extends DbElementImpl<DasTrigger, DbTable> implements DbElement, DasTrigger {
  public DbTriggerImpl(DbTable parent, @NotNull DasTrigger delegate) {
    super(parent, delegate);
  }

  @NotNull
  @Override
  public DasTable getTable() {
    return myParent;
  }
}
