package com.intellij.database.view.ui;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorUtil;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.ui.ValidationInfo;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table dialog: the table editor (columns, keys, indices, foreign keys) over a table of the
 * dialog's model, new or exported from the data source, with the DDL preview of the changes.
 */
public class AbstractTableDialog extends AbstractDbRefactoringDialog<DatabaseEditorBaseEx> {
  private boolean myCreate;

  public AbstractTableDialog(@NotNull DatabaseEditorContext context) {
    super(context);
  }

  @NotNull
  @Override
  protected String getTitle(boolean isRefactoring) {
    // Until an editor is set, the title carries no table name.
    String name = myEditor instanceof DatabaseTableEditor ? " " + ((DatabaseTableEditor)myEditor).getTable().name : "";
    return (myCreate ? "Create Table" : "Modify Table") + name;
  }

  /**
   * Edits the table of the object (the object itself, or the table it belongs to). forceCreate:
   * the table is made anew (CREATE TABLE), as if it weren't in the database.
   */
  public void configureForModification(@NotNull DasObject object, boolean forceCreate) {
    // Any object other than a table is opened through its parent table.
    DasObject tableObject = object instanceof DasTable ? object : object.getDbParent();
    checkObjectInContext(tableObject);
    DeTable table = export(tableObject, true);
    if (forceCreate) {
      // With no edited object, the table and its children count as new, so the DDL creates them
      // instead of altering them.
      table.editedObject = null;
      for (DeObject child : table.getChildren()) child.editedObject = null;
    }
    myCreate = forceCreate;
    // existing is the opposite of forceCreate, so a forced creation uses the caps for new tables.
    setTable(table, !forceCreate);
  }

  /** Edits a new table of the name in the schema, with columns of the names. */
  public void configureForCreation(@Nullable DasNamespace schema, @NotNull String name, @NotNull Collection<String> columnNames) {
    // A null schema makes the table with no namespace.
    checkObjectInContext(schema);
    DeNamespace namespace = schema == null ? null : (DeNamespace)export(schema, true);
    DeTable table = (DeTable)myModel.create(ObjectKind.TABLE, namespace, null, name);
    table.attach();
    // The columns are made after the table is attached, in the order of columnNames.
    for (String columnName : columnNames) {
      DeColumn column = (DeColumn)myModel.create(ObjectKind.COLUMN, table, null, columnName);
      column.attach();
    }
    myCreate = true;
    setTable(table, false);
  }

  private void setTable(@NotNull DeTable table, boolean existing) {
    DatabaseEditorCapabilities.TableEditorCaps caps = DatabaseEditorCapabilities.getTableCaps(getContext().getDialect(), existing);
    setEditor(new DatabaseTableEditor(getState(), caps, myEditorModelsCache.get(table, TableEditorModel.class)));
  }

  /** Changes are valid only while every editor of the dialog is. */
  @Override
  protected boolean isRefactoringValid() {
    return super.isRefactoringValid() && isValid();
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    // The table editor is checked first, and its problem takes precedence over those of the
    // embedded editors.
    ValidationInfo info = myEditor instanceof DatabaseTableEditor ? ((DatabaseTableEditor)myEditor).validate() : null;
    if (info != null) return info;
    for (DatabaseEditorBaseEx editor : getState().getEditors()) {
      // Only the first invalid embedded editor is reported, pointing at its component.
      if (editor instanceof DatabaseEditorUtil.EmbeddableEditor && !((DatabaseEditorUtil.EmbeddableEditor)editor).isObjectValid()) {
        String text = DatabaseEditorUtil.getText(((DatabaseEditorUtil.EmbeddableEditor)editor).getRowText());
        return new ValidationInfo("Invalid: " + text, editor.getComponent());
      }
    }
    // Only when every editor passes does the base validation run.
    return super.doValidate();
  }
}
