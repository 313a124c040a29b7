/*
 * Wraps a model table key under its table element. The table comes from the parent; the primary
 * flag and columns come from the delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;

import org.jetbrains.annotations.NotNull;

/**
 * A primary or unique key of a table of a data source.
 */
public class DbTableKeyImpl extends DbElementImpl<DasTableKey, DbTable> implements DbTableKey {
  public DbTableKeyImpl(DbTable parent, @NotNull DasTableKey delegate) {
    super(parent, delegate);
  }

  @Override
  public DbTable getTable() {
    // Returns the parent given at construction rather than the delegate's table, so the key
    // reports the element it was built under.
    return myParent;
  }

  @Override
  public boolean isPrimary() {
    return myDelegate.isPrimary();
  }

  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    return myDelegate.getColumnsRef();
  }
}
