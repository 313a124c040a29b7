package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorModelUtil {
  private EditorModelUtil() {
  }

  /**
   * Whether the object is a stub: a name that refers to nothing in the model (a column or table
   * typed that doesn't exist, or one taken out of the model).
   */
  public static boolean isStub(@Nullable DeObject object) {
    // null counts as a stub.
    return object == null || !object.isAttached();
  }

  /** A stub column of the name in the table (not put into it). */
  @NotNull
  public static DeColumn createStubColumn(@NotNull String name, @NotNull DeTable table) {
    // Used where a name must be kept with no column behind it, such as a foreign key's target
    // column that the new target table lacks.
    return new DeColumn(table.model, table, null, name);
  }
}
