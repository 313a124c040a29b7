/*
 * Edits one column slot of a key through a column-reference field. When a column is chosen, the
 * row asks its key editor for its current index, puts the chosen column or a stub of it into a
 * copy of the key model's columns at that index, and commits. updateFromModel goes the other way:
 * it loads the model's column at a given index into myColumn and the field. The row text and the
 * validity check read only myColumn, so they reflect the last updateFromModel call, not the last
 * choice.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A row of a key's columns: the column of the table at the row's place in the key.
 */
public class DatabaseKeyColumnEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseKeyEditor myKeyEditor;
  private final DatabaseEditorCapabilities.ColumnRefEditorCaps myCaps;
  private final DatabaseColumnRefEditor myRefEditor;
  private DeColumn myColumn;

  public DatabaseKeyColumnEditor(@NotNull DatabaseKeyEditor keyEditor, @NotNull DatabaseEditorCapabilities.ColumnRefEditorCaps caps) {
    myKeyEditor = keyEditor;
    myCaps = caps;
    // The table is read through the key editor each time the ref editor asks for it, and each
    // choice calls columnChosen.
    myRefEditor = new DatabaseColumnRefEditor(keyEditor::getTable, this::columnChosen);
    myRefEditor.getComponent().setEnabled(caps.canDoAnything());
  }

  private void columnChosen() {
    int index = myKeyEditor.getIndex(this);
    TableKeyEditorModel model = myKeyEditor.getTableKeyModel();
    // Drops the choice when the row's index is outside the model's columns, for example -1, or 3
    // in a key of 3 columns, instead of letting set throw.
    if (index < 0 || index >= model.getColumnsCount()) return;
    // Works on a copy and hands the whole list back through setColumns.
    List<DeColumn> columns = new ArrayList<DeColumn>(model.getColumns());
    columns.set(index, myRefEditor.getObjectOrStub(myKeyEditor.getTable()));
    model.setColumns(columns);
    // Without commit the new column would not be announced to the key model's listeners.
    model.commit();
  }

  /** Shows the key's column at the index. */
  public void updateFromModel(int index) {
    // Unlike columnChosen, this does not check the index, so an index outside the columns throws
    // from get.
    myColumn = myKeyEditor.getTableKeyModel().getColumns().get(index);
    myRefEditor.setObject(myColumn);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myRefEditor.getComponent();
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myRefEditor.getComponent()};
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Shows an empty name before any column is loaded; the validity check chooses how the
    // reference is coloured.
    return new DatabaseEditorUtil.ColoredFragmentsBuilder().appendRef(myColumn == null ? "" : myColumn.name, isObjectValid()).build();
  }

  @Override
  public boolean isObjectValid() {
    // A null column, or one not attached to the model (a stub), counts as invalid.
    return myColumn != null && !EditorModelUtil.isStub(myColumn);
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }
}
