/*
 * Edits an index's uniqueness and its column items directly on the index object. Each setter
 * returns early when the value is unchanged; otherwise it writes the value and marks a change for
 * the next commit.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The editor model of an index: its columns with their sorting, and whether it is unique.
 */
public class IndexEditorModel extends ObjectEditorModel<DeIndex> {
  public IndexEditorModel(@NotNull EditorModelsCache cache, @NotNull DeIndex index) {
    super(cache, index);
  }

  @NotNull
  public DeTable getTable() {
    return getObject().table;
  }

  public boolean isUnique() {
    return getObject().unique;
  }

  public void setUnique(boolean unique) {
    if (unique == getObject().unique) return;
    getObject().unique = unique;
    changed();
  }

  @NotNull
  public List<DeIndex.Item> getItems() {
    // A read-only view of the current list. setItems replaces that list, so a view taken before it
    // still shows the old items.
    return Collections.unmodifiableList(getObject().items);
  }

  public int getItemsCount() {
    return getObject().items.size();
  }

  public void setItems(@NotNull List<DeIndex.Item> items) {
    if (items.equals(getObject().items)) return;
    // Copies the list, so later changes to the caller's list don't reach the index.
    getObject().items = new ArrayList<DeIndex.Item>(items);
    changed();
  }
}
