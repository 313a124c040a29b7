/*
 * Wraps a key editor as a row of a table's keys and adds a primary-key check box to it. Ticking
 * the box writes the flag to the key model, then commits the key model and the table model. A
 * change of the key model, in turn, makes the row refresh its UI, and updateFromModelImpl sets the
 * box from the model. The component, focus, row text, validity and capabilities are delegated to
 * the wrapped key editor, which is registered to be disposed with this row.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row of the keys tab: the key's editor, and whether the key is the table's primary key.
 */
public class DatabaseTableKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final TableEditorModel myTableModel;
  private final DatabaseKeyEditor myKeyEditor;
  private final JBCheckBox myPrimaryBox = new JBCheckBox("Primary key");

  public DatabaseTableKeyEditor(@NotNull DatabaseEditorState state,
                                @NotNull TableEditorModel tableModel,
                                @NotNull TableKeyEditorModel keyModel,
                                @NotNull DatabaseEditorCapabilities.TableKeyEditorCaps caps) {
    super(state);
    myTableModel = tableModel;
    myKeyEditor = new DatabaseKeyEditor(state, keyModel, caps);
    // Ties the key editor's lifetime to this row, so disposing the row disposes it too.
    Disposer.register(this, myKeyEditor);
    myPrimaryBox.setMnemonic('P');
    // The box stays visible but can only be changed when the caps make the primary flag available.
    myPrimaryBox.setEnabled(caps.getPrimary().isAvailable());
    myKeyEditor.addComponent(myPrimaryBox);
    myPrimaryBox.addChangeListener(e -> {
      // Skips the write while myUpdating is set, and when the box already matches the model.
      // Setting the box from the model therefore does not write the value back or commit again.
      if (myUpdating || myPrimaryBox.isSelected() == getTableKeyModel().isPrimary()) return;
      getTableKeyModel().setPrimary(myPrimaryBox.isSelected());
      getTableKeyModel().commit();
      // Commits the table model as well. By EditorModelBase.commit, this notifies listeners only
      // if that model has marked a change of its own.
      myTableModel.commit();
    });
    // The listener is registered with this row as its parent disposable, so it goes away when the
    // row is disposed.
    keyModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updateUi();
      }
    }, this);
    updateFromModel();
  }

  /** The caps of a key of the table (that is in the database, or new). */
  @NotNull
  public static DatabaseEditorCapabilities.TableKeyEditorCaps getTableKeyCaps(@NotNull DatabaseEditorCapabilities.TableEditorCaps tableCaps,
                                                                              @Nullable DasTable table,
                                                                              @Nullable DasTableKey key) {
    // A key counts as existing only when both the table and the key are given, while primary
    // depends on the key alone. For example, a null table with a primary key gives existing false
    // and primary true.
    return DatabaseEditorCapabilities.getTableKeyCaps(tableCaps, table != null && key != null, key != null && key.isPrimary());
  }

  @NotNull
  public TableKeyEditorModel getTableKeyModel() {
    return myKeyEditor.getTableKeyModel();
  }

  @NotNull
  public DatabaseKeyEditor getKeyEditor() {
    return myKeyEditor;
  }

  @Override
  protected void updateFromModelImpl() {
    // Loads the box from the model; the change listener above ignores this write because the box
    // then matches the model.
    setValue(myPrimaryBox, getTableKeyModel().isPrimary());
  }

  @NotNull
  @Override
  public EditorModelBase getModel() {
    return getTableKeyModel();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myKeyEditor.getComponent();
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myKeyEditor.getPreferredFocusedComponent();
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    JComponent[] focusable = myKeyEditor.getFocusableComponents();
    // Appends the check box after the key editor's focusable components. For example, 2 key
    // components give an array of 3, with the box at index 2.
    JComponent[] result = new JComponent[focusable.length + 1];
    System.arraycopy(focusable, 0, result, 0, focusable.length);
    result[focusable.length] = myPrimaryBox;
    return result;
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    return myKeyEditor.getRowText();
  }

  @Override
  public boolean isObjectValid() {
    return myKeyEditor.isObjectValid();
  }

  @Override
  public boolean canDoAnything() {
    return myKeyEditor.canDoAnything();
  }

  @Nullable
  @Override
  public DeObject getKeyObject() {
    return getTableKeyModel().getObject();
  }
}
