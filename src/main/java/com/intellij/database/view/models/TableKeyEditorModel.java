/*
 * Edits one table key. setColumns replaces its columns as a whole. Its primary status is changed
 * through the editor model of the owning table, because the table records which key is primary.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The editor model of a primary or unique key: its columns, and whether it is the primary key.
 */
public class TableKeyEditorModel extends ObjectEditorModel<DeTableKey> {
  public TableKeyEditorModel(@NotNull EditorModelsCache cache, @NotNull DeTableKey key) {
    super(cache, key);
  }

  @NotNull
  public DeTable getTable() {
    return getObject().table;
  }

  @NotNull
  public List<DeColumn> getColumns() {
    return Collections.unmodifiableList(getObject().columns);
  }

  public int getColumnsCount() {
    return getObject().columns.size();
  }

  public void setColumns(@NotNull List<DeColumn> columns) {
    // List equality also compares order, so reordering the same columns counts as a change. The
    // copy keeps the caller's list from being shared with the key.
    if (columns.equals(getObject().columns)) return;
    getObject().columns = new ArrayList<DeColumn>(columns);
    changed();
  }

  public boolean isPrimary() {
    return getObject().isPrimary();
  }

  public void setPrimary(boolean primary) {
    if (primary == isPrimary()) return;
    // Turning primary on makes this key the table's primary key; turning it off sets the table's
    // primary key to null. Both the table model and this model then call changed().
    modelsCache.get(getTable(), TableEditorModel.class).setPrimaryKey(primary ? getObject() : null);
    changed();
  }
}
