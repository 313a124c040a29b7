/*
 * Edits a column's type, default value and NOT NULL flag directly on the column object. Each
 * setter returns early when the value is unchanged; otherwise it writes the value and marks a
 * change that the next commit announces.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor model of a column: its type, default and nullability.
 */
public class ColumnEditorModel extends ObjectEditorModel<DeColumn> {
  public ColumnEditorModel(@NotNull EditorModelsCache cache, @NotNull DeColumn column) {
    super(cache, column);
  }

  @NotNull
  public String getDataType() {
    return getObject().dataType;
  }

  public void setDataType(@NotNull String type) {
    if (type.equals(getObject().dataType)) return;
    getObject().dataType = type;
    changed();
  }

  public void setDefault(@Nullable String value) {
    // Comparing.equal treats two nulls as equal, so clearing a default that is already absent
    // marks nothing.
    if (Comparing.equal(value, getObject().defaultValue)) return;
    getObject().defaultValue = value;
    changed();
  }

  public boolean isNotNull() {
    return getObject().notNull;
  }

  public void setNotNull(boolean notNull) {
    if (notNull == getObject().notNull) return;
    getObject().notNull = notNull;
    changed();
  }
}
