package com.intellij.database.view.ui;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.openapi.util.Computable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the table dialogs the actions open: a new table in a schema, a table of the data source to
 * modify, with an object made in it (a column, key, index or foreign key) whose row is edited once
 * the dialog shows.
 */
public class AbstractTableDialogHelper {
  private AbstractTableDialogHelper() {
  }

  @NotNull
  public static AbstractTableDialog newAddTableDialog(@NotNull DatabaseEditorContext context,
                                                      @Nullable DasNamespace schema,
                                                      @NotNull String defaultName,
                                                      @NotNull Collection<String> columnNames) {
    AbstractTableDialog dialog = new AbstractTableDialog(context);
    dialog.configureForCreation(schema, defaultName, columnNames);
    return dialog;
  }

  @NotNull
  public static AbstractTableDialog newModifyTableDialog(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    AbstractTableDialog dialog = new AbstractTableDialog(context);
    // false means the table is altered, not created anew.
    dialog.configureForModification(table, false);
    return dialog;
  }

  /** Makes the object in the dialog's model; its row is edited once the dialog shows. */
  @NotNull
  public static AbstractTableDialog bootstrap(@NotNull final AbstractTableDialog dialog, @NotNull Computable<DeObject> creator) {
    // The creator may return null. In that case there is no row to edit and nothing is scheduled.
    final DeObject object = creator.compute();
    if (object != null) {
      // Editing a row needs the table editor on screen, so this waits until an editor shows.
      runOnceValid(dialog.getState(), new Runnable() {
        @Override
        public void run() {
          ((DatabaseTableEditor)dialog.getEditor()).startItemEditing(object);
        }
      });
    }
    return dialog;
  }

  /** The columns of the dialog's model that stand for the data source's columns. */
  @NotNull
  public static List<DeColumn> export(@NotNull AbstractTableDialog dialog, @NotNull Collection<? extends DbColumn> columns) {
    List<DeColumn> result = new ArrayList<DeColumn>();
    // The order of the columns is kept.
    for (DbColumn column : columns) result.add(dialog.<DeColumn>export(column, true));
    return result;
  }

  public static boolean canAddForeignKey(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    // Only tables qualify, and the dialect must be able to add foreign keys to an existing table.
    return table.getKind() == ObjectKind.TABLE && DatabaseEditorCapabilities.getTableCaps(context.getDialect(), true).getForeignKeys().canAdd();
  }

  public static boolean canAddIndex(@NotNull DatabaseEditorContext context, @NotNull DbTable table) {
    // Only tables qualify, and the dialect must be able to add indices to an existing table.
    return table.getKind() == ObjectKind.TABLE && DatabaseEditorCapabilities.getTableCaps(context.getDialect(), true).getIndices().canAdd();
  }

  /** Runs the runnable once an editor of the state shows (at the latest after a few rounds of the event queue). */
  public static void runOnceValid(@NotNull final DatabaseEditorState state, @NotNull final Runnable runnable) {
    SwingUtilities.invokeLater(new Runnable() {
      // Each call of runOnceValid has its own counter.
      private int myRounds;

      @Override
      public void run() {
        boolean showing = false;
        // One showing editor is enough.
        for (DatabaseEditorBaseEx editor : state.getEditors()) showing |= editor.getComponent().isShowing();
        // The runnable runs at the latest on the 101st check, so it is never dropped even if no
        // editor ever shows.
        if (showing || ++myRounds > 100) runnable.run();
        else SwingUtilities.invokeLater(this);
      }
    });
  }
}
