/*
 * Wraps a model index under its table element. Uniqueness and columns come from the delegate; the
 * table name comes from the parent.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;

import org.jetbrains.annotations.NotNull;

/**
 * An index of a table of a data source.
 */
public class DbIndexImpl extends DbElementImpl<DasIndex, DbTable> implements DbIndex {
  public DbIndexImpl(DbTable parent, @NotNull DasIndex delegate) {
    super(parent, delegate);
  }

  @Override
  public boolean isUnique() {
    return myDelegate.isUnique();
  }

  /**
   * Taken from the parent table element rather than the delegate, so it follows the element the
   * index was built under.
   */
  @Override
  public String getTableName() {
    return myParent.getName();
  }

  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    return myDelegate.getColumnsRef();
  }

  @NotNull
  @Override
  public Sorting getColumnSorting(@NotNull DasTypedObject column) {
    // A column given as an element is unwrapped to its model delegate before the lookup; any other
    // column goes through as it is.
    return myDelegate.getColumnSorting(column instanceof DbElement ? (DasTypedObject)((DbElement)column).getDelegate() : column);
  }
}
