/*
 * Wraps a model table or view as an element. It passes the system and temporary flags through and
 * unwraps column elements before asking for their attributes.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or view of a data source.
 */
public class DbTableImpl extends DbElementImpl<DasTable, DbElement> implements DbTable {
  public DbTableImpl(DbElement parent, @NotNull DasTable delegate) {
    super(parent, delegate);
  }

  @Override
  public boolean isSystem() {
    return myDelegate.isSystem();
  }

  @Override
  public boolean isTemporary() {
    return myDelegate.isTemporary();
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // A DbColumn is swapped for its model delegate so the delegate sees its own object; null and
    // plain model columns pass through unchanged.
    return myDelegate.getColumnAttrs(column instanceof DbColumn ? (DasColumn)((DbColumn)column).getDelegate() : column);
  }
}
