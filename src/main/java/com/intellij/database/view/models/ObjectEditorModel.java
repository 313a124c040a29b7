/*
 * Edits the name and comment of one schema-editor object by writing new values straight into the
 * wrapped object. Each setter calls changed() only when the value actually differs.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor model of one object: its name and comment.
 */
public class ObjectEditorModel<T extends DeObject> extends EditorModelBase {
  @NotNull private final T myObject;

  public ObjectEditorModel(@NotNull EditorModelsCache cache, @NotNull T object) {
    super(cache);
    myObject = object;
  }

  @NotNull
  @Override
  public T getObject() {
    return myObject;
  }

  @NotNull
  public String getName() {
    return myObject.name;
  }

  public void setName(@NotNull String name) {
    // An unchanged name returns early, so changed() is not called for an edit that changes
    // nothing.
    if (name.equals(myObject.name)) return;
    myObject.name = name;
    changed();
  }

  @Nullable
  public String getComment() {
    return myObject.comment;
  }

  public void setComment(@Nullable String comment) {
    // Comparing.equal counts two nulls as equal, so clearing a comment that is already null is
    // also a no-op.
    if (Comparing.equal(comment, myObject.comment)) return;
    myObject.comment = comment;
    changed();
  }
}
