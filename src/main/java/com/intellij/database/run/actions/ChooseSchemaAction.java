package com.intellij.database.run.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The schema a console works in: remembered on its file, switched on its connection.
 */
public class ChooseSchemaAction {
  private static final Key<ObjectPath> SELECTED_NAMESPACE = Key.create("DB_SELECTED_NAMESPACE");

  private ChooseSchemaAction() {
  }

  public static void setSelectedNamespace(@NotNull VirtualFile file, @Nullable ObjectPath namespace) {
    // Stored as user data on the file; null clears the remembered namespace.
    SELECTED_NAMESPACE.set(file, namespace);
  }

  @Nullable
  public static ObjectPath getSelectedNamespace(@Nullable VirtualFile file) {
    // Null for a null file or when nothing was remembered.
    return SELECTED_NAMESPACE.get(file);
  }

  /** Switches the console to the schema, or (for null) to the one remembered on its file, if any; the choice is remembered. */
  public static void scheduleSchemaSwitch(@NotNull JdbcConsole console, @Nullable ObjectPath schema) {
    VirtualFile file = console.getVirtualFile();
    ObjectPath target = schema != null ? schema : getSelectedNamespace(file);
    // Neither a given schema nor a remembered one: nothing to switch to.
    if (target == null) return;
    // A console without a file still switches, but nothing is remembered.
    if (file != null) setSelectedNamespace(file, target);
    console.switchSchema(target, true);
  }
}
