/*
 * Wraps a DeTable for the table editor. The getters return read-only views or sizes of the column,
 * key, index and foreign-key lists. The create methods build an object bound to the model and the
 * table but leave it out of those lists. The insert, add, remove and setPrimaryKey methods edit
 * the lists and call changed() only when something actually changes. Callers therefore create an
 * object first and add it afterwards, which is the order TableModelBuilder follows.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor model of a table: its columns, keys, indices and foreign keys. create* makes an
 * object of the table without putting it in; insert, add and remove change the table.
 */
public class TableEditorModel extends ObjectEditorModel<DeTable> {
  public TableEditorModel(@NotNull EditorModelsCache cache, @NotNull DeTable table) {
    super(cache, table);
  }

  // columns

  @NotNull
  public List<DeColumn> getColumns() {
    // The returned list is a read-only view over the live list: later inserts and removals show
    // through it, but callers cannot change it except through this model.
    return Collections.unmodifiableList(getObject().columns);
  }

  public int getColumnsCount() {
    return getObject().columns.size();
  }

  @NotNull
  public DeColumn createColumn(@NotNull String name) {
    // The column refers to the table but is not in its column list yet; pass it to insertColumn to
    // add it.
    return new DeColumn(getModel(), getObject(), null, name);
  }

  public void insertColumn(@NotNull DeColumn column, int index) {
    // An index past the end is clamped to the size. For example, index 7 on a table with 3 columns
    // appends at position 3.
    getObject().columns.add(Math.min(index, getObject().columns.size()), column);
    changed();
  }

  public void removeColumn(@NotNull DeColumn column) {
    // changed() runs only when the column was actually in the list; removing an absent column does
    // nothing.
    if (getObject().columns.remove(column)) changed();
  }

  // keys

  @Nullable
  public DeTableKey getPrimaryKey() {
    return getObject().keys.getPrimaryKey();
  }

  public void setPrimaryKey(@Nullable DeTableKey key) {
    // This is a reference comparison: setting the same key object again, or null when there is no
    // primary key, is a no-op.
    if (key == getPrimaryKey()) return;
    getObject().keys.setPrimaryKey(key);
    changed();
  }

  @NotNull
  public List<DeTableKey> getTableKeys() {
    return getObject().getKeys();
  }

  public int getTableKeysCount() {
    return getObject().keys.size();
  }

  @NotNull
  public DeTableKey createTableKey(@NotNull String name, @NotNull DeColumn... columns) {
    DeTableKey key = new DeTableKey(getModel(), getObject(), null, name);
    key.columns.addAll(Arrays.asList(columns));
    return key;
  }

  public void addTableKey(@NotNull DeTableKey key) {
    // Whether changed() runs depends only on the result that keys.add returns.
    if (getObject().keys.add(key)) changed();
  }

  public void removeTableKey(@NotNull DeTableKey key) {
    if (getObject().keys.remove(key)) changed();
  }

  // indices

  @NotNull
  public List<DeIndex> getIndices() {
    return Collections.unmodifiableList(getObject().indices);
  }

  public int getIndicesCount() {
    return getObject().indices.size();
  }

  @NotNull
  public DeIndex createIndex(@NotNull String name, @NotNull DeIndex.Item... items) {
    DeIndex index = new DeIndex(getModel(), getObject(), null, name);
    index.items.addAll(Arrays.asList(items));
    return index;
  }

  public void addIndex(@NotNull DeIndex index) {
    // contains uses equals, so adding the same index twice keeps one copy and calls changed()
    // once.
    if (getObject().indices.contains(index)) return;
    getObject().indices.add(index);
    changed();
  }

  public void removeIndex(@Nullable DeIndex index) {
    // Unlike the other remove methods, this one accepts null and ignores it.
    if (index != null && getObject().indices.remove(index)) changed();
  }

  // foreign keys

  @NotNull
  public List<DeForeignKey> getForeignKeys() {
    return Collections.unmodifiableList(getObject().foreignKeys);
  }

  public int getForeignKeysCount() {
    return getObject().foreignKeys.size();
  }

  @NotNull
  public DeForeignKey createForeignKey(@NotNull String name, @Nullable DeTable target) {
    // The target may be null; ForeignKeyBuilder passes null and fills the references with stub
    // columns.
    DeForeignKey fk = new DeForeignKey(getModel(), getObject(), null, name);
    fk.target = target;
    return fk;
  }

  public void addForeignKey(@NotNull DeForeignKey fk) {
    if (getObject().foreignKeys.contains(fk)) return;
    getObject().foreignKeys.add(fk);
    changed();
  }

  public void removeForeignKey(@NotNull DeForeignKey fk) {
    if (getObject().foreignKeys.remove(fk)) changed();
  }
}
