package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.view.editors.DatabaseEditorContext;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the schema of a database: the changes a dialect can make.
 */
public interface SchemaEditor {
  /** A helper that exports objects of the model into an editable model (DeModel). */
  @NotNull
  default SchemaExportHelper createExportHelper(@NotNull DatabaseEditorContext context, @NotNull DasModel model) {
    // Dialects may override this. chained() goes through it, so the dialect's helper is used at
    // each level.
    return new SchemaExportHelper(context, model);
  }
}
