/*
 * Shows a table's foreign keys as an editable list inside one tab of the table editor, with a
 * toolbar for add, remove and move. Every row is a DatabaseForeignKeyEditor built over the foreign
 * key's model, taken from the table model's models cache. Toolbar add and remove go through a
 * helper that checks the table's capabilities, changes the table model first and only then creates
 * or disposes the row editor. updateFromModel syncs the list back to the table model's keys, and
 * any change to a single key asks the table editor to refresh its UI.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableForeignKeysEditor extends DatabaseTableEditor.TabProvider {
  @NotNull private final DatabaseEditorUtil.DbListTableWithEditor myTable;
  @NotNull private ListTableModel<DatabaseForeignKeyEditor> myForeignKeysModel;
  @NotNull private final DatabaseTableEditor myTableEditor;
  @NotNull private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
  private JComponent myTablePanel;

  public DatabaseTableForeignKeysEditor(@NotNull DatabaseTableEditor tableEditor, @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    myTableEditor = tableEditor;
    myCaps = caps;
    // The helper decides what toolbar add and remove do to the table model; the list model and its
    // helper share the table model that getTableModel returns.
    myForeignKeysModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<DatabaseForeignKeyEditor>() {
      @Override
      public @Nullable DatabaseForeignKeyEditor createRow() {
        // Returning null means no row was made, so nothing reaches the table model when adding is
        // not allowed.
        if (!myCaps.getForeignKeys().canAdd()) return null;
        // The new key starts with an empty name and a null second argument, and it is added to the
        // table model before its row editor is built.
        DeForeignKey fk = getTableModel().createForeignKey("", null);
        getTableModel().addForeignKey(fk);
        return createForeignKeyEditor(fk);
      }

      @Override
      public boolean removeRow(DatabaseForeignKeyEditor item, int idx) {
        // Returning false keeps the row and leaves the model as it was when removal is not
        // allowed.
        if (!myCaps.getForeignKeys().canRemove()) return false;
        // The row's model object is the foreign key itself, so the key is removed from the table
        // model before the row editor is disposed.
        final DeForeignKey fk = (DeForeignKey)item.getModel().getObject();
        getTableModel().removeForeignKey(fk);
        Disposer.dispose(item);
        return true;
      }
    }, false);

    myTable = DatabaseEditorUtil.createTableWithEditor(myForeignKeysModel, myTableEditor, 15, JBUI.scale(500), null);
    myTable.getTable().getEmptyText().setText("No foreign keys");

    // These flags are read from the capabilities once, at construction, and move up and move down
    // share one updater.
    final DatabaseEditorUtil.FlagUpdater foreignKeysAddable = new DatabaseEditorUtil.FlagUpdater(myCaps.getForeignKeys().canAdd());
    final DatabaseEditorUtil.FlagUpdater foreignKeysRemovable = new DatabaseEditorUtil.FlagUpdater(myCaps.getForeignKeys().canRemove());
    final DatabaseEditorUtil.FlagUpdater foreignKeysReorderable = new DatabaseEditorUtil.FlagUpdater(myCaps.getForeignKeys().canReorder());

    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTable.getTable())
      .setAddActionUpdater(foreignKeysAddable)
      .setRemoveActionUpdater(foreignKeysRemovable)
      .setMoveUpActionUpdater(foreignKeysReorderable)
      .setMoveDownActionUpdater(foreignKeysReorderable);
    myTablePanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(BORDER);
  }

  public @Nullable DatabaseForeignKeyEditor startItemEditing(@NotNull DeForeignKey fk) {
    return DatabaseEditorUtil.startItemEditing(fk, myTable, myForeignKeysModel);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myTablePanel;
  }

  /**
   * This is fetched from the table editor on each call and never stored here, so callers always
   * get that editor's current model.
   */
  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  private @NotNull DatabaseForeignKeyEditor createForeignKeyEditor(@NotNull DeForeignKey fk) {
    // The capability set is chosen by whether the key has an editedObject set.
    DatabaseForeignKeyEditor editor = new DatabaseForeignKeyEditor(myTableEditor.getState(),
                                                                   getTableModel().modelsCache.get(fk, ForeignKeyEditorModel.class),
                                                                   myCaps.getForeignKeyCaps(fk.editedObject != null));
    // Registering with the table editor makes each row editor disposed along with it, even if its
    // row is never removed.
    Disposer.register(myTableEditor, editor);

    // A change to one key's model refreshes the whole table editor, which is how the tab title
    // count and other views stay current.
    editor.getForeignKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.updateUi();
      }
    }, myTableEditor);

    return editor;
  }

  public void updateFromModel() {
    // Hands the list model the table model's current keys, with createForeignKeyEditor as the
    // factory for any row editor it must build.
    DatabaseEditorUtil.cleanupEditors(myForeignKeysModel, getTableModel().getForeignKeys(), new Function<DeForeignKey, DatabaseForeignKeyEditor>() {
      @Override
      public DatabaseForeignKeyEditor fun(DeForeignKey fk) {
        return createForeignKeyEditor(fk);
      }
    });
    // The repaint shows the synced rows at once.
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  @Override
  public String getTabTitle() {
    int count = getTableModel().getForeignKeysCount();
    // With 3 keys this gives "Foreign Keys (3)"; with none it is just "Foreign Keys", with no
    // count.
    return "Foreign Keys" + (count == 0 ? "" : " (" + count + ")");
  }

  public @NotNull ListTableModel<DatabaseForeignKeyEditor> getForeignKeysListModel() {
    return myForeignKeysModel;
  }

  public @Nullable DatabaseEditorBaseEx getActiveEditor() {
    // Returns the row editor that is being edited in the table right now, or null.
    return DatabaseEditorUtil.getEditedItem(myTable, myForeignKeysModel);
  }
}
