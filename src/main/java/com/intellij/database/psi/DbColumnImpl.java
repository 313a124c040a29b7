/*
 * Presents a model column as a PSI element under its table element. The table comes from the
 * parent element, and every other column property is read from the delegate on each call, so
 * nothing is copied.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of a table of a data source.
 */
public class DbColumnImpl extends DbElementImpl<DasColumn, DbTable> implements DbColumn {
  public DbColumnImpl(DbTable parent, @NotNull DasColumn delegate) {
    super(parent, delegate);
  }

  @NotNull
  @Override
  public DbTable getTable() {
    // The parent element is returned rather than the delegate's own table, so callers get the
    // DbTable element instead of the model object.
    return myParent;
  }

  @Override
  public short getPosition() {
    return myDelegate.getPosition();
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    return myDelegate.getDisplayOrder();
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return myDelegate.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return myDelegate.isNotNull();
  }

  @Nullable
  @Override
  public String getDefault() {
    return myDelegate.getDefault();
  }

  @Nullable
  @Override
  public DasUserDefinedType getCustomType() {
    return myDelegate.getCustomType();
  }
}
