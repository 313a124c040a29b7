/*
 * Holds a primary or unique key of an editable table as its list of columns. copyFrom takes the
 * columns from the source, mapping them through the copier for a DeTableKey or resolving them by
 * name otherwise, and attach puts the key into its table's keys.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A primary or unique key of a table of an editable model; it is primary when its table's keys
 * set holds it as the primary key.
 */
public class DeTableKey extends DeObject implements DasTableKey {
  @NotNull public final DeTable table;
  @NotNull public List<DeColumn> columns = new ArrayList<DeColumn>();

  public DeTableKey(@NotNull DeModel model, @NotNull DeTable table, @Nullable DasObject editedObject, @NotNull String name) {
    super(model, editedObject, name);
    this.table = table;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @NotNull
  @Override
  public DeTable getParent() {
    return table;
  }

  @Override
  public boolean isPrimary() {
    // Compared by identity, so a distinct key with the same columns is not primary.
    return table.keys.getPrimaryKey() == this;
  }

  @NotNull
  public List<DeColumn> getColumns() {
    return columns;
  }

  @NotNull
  public String getTableName() {
    return table.name;
  }

  @NotNull
  @Override
  public MultiRef<DeColumn> getColumnsRef() {
    return DeModel.namesRef(columns);
  }

  @Override
  protected void copyFrom(@NotNull DasObject other, @NotNull DeCopier copier) {
    DasTableKey key = (DasTableKey)other;
    // Both branches replace the list rather than appending to it.
    columns = other instanceof DeTableKey ? copier.mapAll(((DeTableKey)other).columns) : table.resolveColumns(key.getColumnsRef().names());
    // Only sets the primary key; a non-primary source leaves the table's current primary key
    // unchanged.
    if (key.isPrimary()) table.keys.setPrimaryKey(this);
  }

  @Override
  public void attach() {
    table.keys.add(this);
  }

  @Override
  public boolean isAttached() {
    return table.keys.contains(this) && table.isAttached();
  }
}
