/*
 * Wraps a model foreign key as an element whose parent is its table. Most accessors return the
 * delegate's answer unchanged. getRefTable instead swaps the model's referenced table for the data
 * source's element for it.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;

import org.jetbrains.annotations.NotNull;

/**
 * A foreign key of a table of a data source; the table it refers to is the data source's element.
 */
public class DbForeignKeyImpl extends DbElementImpl<DasForeignKey, DbTable> implements DbForeignKey {
  public DbForeignKeyImpl(DbTable parent, @NotNull DasForeignKey delegate) {
    super(parent, delegate);
  }

  @Override
  public DbTable getTable() {
    return myParent;
  }

  @Override
  public DasTable getRefTable() {
    // The model may give no referenced table, and then null is returned without calling
    // mapElement. getRefTableName still answers from the delegate in that case.
    DasTable table = myDelegate.getRefTable();
    return table == null ? null : (DasTable)getDataSource().mapElement(table);
  }

  @NotNull
  @Override
  public String getRefTableName() {
    return myDelegate.getRefTableName();
  }

  /**
   * These column references come straight from the delegate, so unlike getRefTable they are not
   * mapped to elements.
   */
  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getRefColumns() {
    return myDelegate.getRefColumns();
  }

  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    return myDelegate.getColumnsRef();
  }

  @NotNull
  @Override
  public RuleAction getDeleteRule() {
    return myDelegate.getDeleteRule();
  }

  @NotNull
  @Override
  public RuleAction getUpdateRule() {
    return myDelegate.getUpdateRule();
  }

  @NotNull
  @Override
  public Deferrability getDeferrability() {
    return myDelegate.getDeferrability();
  }
}
