/*
 * Builds the "Keys" tab of a table editor as a toolbar-decorated list whose rows are per-key
 * editors backed by the table editor's shared TableEditorModel. Adding or removing a row adds or
 * removes the matching DeTableKey in that model, and only when the alt-key capabilities allow it;
 * the toolbar buttons are enabled by the same capabilities. Each row editor is disposed together
 * with the table editor and calls its updateUi on every change. updateFromModel brings the rows
 * back in line with the model's current key list, with createTableKeyEditor as the factory for new
 * rows.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableKeyEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorUtil.DbListTableWithEditor;
import com.intellij.database.view.editors.DatabaseEditorUtil.EditorModelHelper;
import com.intellij.database.view.editors.DatabaseEditorUtil.FlagUpdater;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.view.editors.DatabaseEditorUtil.cleanupEditors;
import static com.intellij.database.view.editors.DatabaseEditorUtil.createTableModel;
import static com.intellij.database.view.editors.DatabaseEditorUtil.createTableWithEditor;
import static com.intellij.database.view.editors.DatabaseEditorUtil.setTableDecoratorMinSize;

public class DatabaseTableKeysEditor extends DatabaseTableEditor.TabProvider {
  private JPanel myPanel;
  private DbListTableWithEditor myTable;
  private ListTableModel<DatabaseTableKeyEditor> myTableKeysModel;

  private final DatabaseTableEditor myTableEditor;
  private final TableEditorCaps myCaps;

  public DatabaseTableKeysEditor(@NotNull DatabaseTableEditor tableEditor, @NotNull TableEditorCaps caps) {
    myTableEditor = tableEditor;
    myCaps = caps;

    // Adding a row creates a key with an empty name and puts it into the table model before
    // wrapping it in an editor, so the model and the list grow together.
    myTableKeysModel = createTableModel(getTableModel(), new EditorModelHelper<DatabaseTableKeyEditor>() {
      @Nullable
      @Override
      public DatabaseTableKeyEditor createRow() {
        // Returning null when adding is not allowed means no key is created and nothing enters the
        // model.
        if (!myCaps.getAltKeys().canAdd()) return null;

        DeTableKey key = getTableModel().createTableKey("");
        getTableModel().addTableKey(key);
        return createTableKeyEditor(key);
      }

      @Override
      public boolean removeRow(DatabaseTableKeyEditor item, int idx) {
        // When removal is not allowed, returning false leaves both the model key and the row
        // editor untouched.
        if (!myCaps.getAltKeys().canRemove()) return false;
        // The key is removed from the model before its row editor is disposed, so the model never
        // keeps a key whose editor is already gone.
        getTableModel().removeTableKey(item.getTableKeyModel().getObject());

        Disposer.dispose(item);
        return true;
      }
    }, true);
    myTable = createTableWithEditor(myTableKeysModel, myTableEditor, 4, JBUI.scale(500), null);
    myTable.getTable().getEmptyText().setText("No keys");

    // These updaters follow the same alt-key capabilities the row helper checks, so the toolbar
    // buttons agree with what createRow and removeRow permit; move up and move down share one
    // updater.
    FlagUpdater keysAddable = new FlagUpdater(myCaps.getAltKeys().canAdd());
    FlagUpdater keysRemovable = new FlagUpdater(myCaps.getAltKeys().canRemove());
    FlagUpdater keysReorderable = new FlagUpdater(myCaps.getAltKeys().canReorder());
    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTable.getTable())
      .setAddActionUpdater(keysAddable)
      .setRemoveActionUpdater(keysRemovable)
      .setMoveUpActionUpdater(keysReorderable)
      .setMoveDownActionUpdater(keysReorderable);

    myPanel = decorator.createPanel();
    setTableDecoratorMinSize(myPanel, myTable.getTable());
    myPanel.setBorder(BORDER);
  }

  @Nullable
  public DatabaseTableKeyEditor startItemEditing(@NotNull DeTableKey column) {
    return DatabaseEditorUtil.startItemEditing(column, myTable, myTableKeysModel);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  @NotNull
  private DatabaseTableKeyEditor createTableKeyEditor(@NotNull DeTableKey key) {
    // The per-key editor model comes from the table model's modelsCache for this DeTableKey, and
    // its capabilities are worked out from the edited table and key.
    DatabaseTableKeyEditor editor = new DatabaseTableKeyEditor(myTableEditor.getState(),
                                                               getTableModel(),
                                                               getTableModel().modelsCache.get(key, TableKeyEditorModel.class),
                                                               getTableKeyCaps(key));
    // Registering with the table editor ties the row editor's lifetime to it, and the listener
    // below is bound to the same disposable.
    Disposer.register(myTableEditor, editor);
    editor.getTableKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.updateUi();
      }
    }, myTableEditor);
    return editor;
  }

  @NotNull
  private TableKeyEditorCaps getTableKeyCaps(@NotNull DeTableKey key) {
    // The caps are derived from the Das objects behind the edited table and key, which are cast
    // from their editedObject fields.
    DasTable table = (DasTable)getTable().editedObject;
    DasTableKey edKey = (DasTableKey)key.editedObject;
    return DatabaseTableKeyEditor.getTableKeyCaps(myCaps, table, edKey);
  }

  public void updateFromModel() {
    // The model's key list is the source of truth, and createTableKeyEditor supplies an editor for
    // any key that needs a row.
    cleanupEditors(myTableKeysModel, getTableModel().getTableKeys(), new Function<DeTableKey, DatabaseTableKeyEditor>() {
      @Override
      public DatabaseTableKeyEditor fun(DeTableKey column) {
        return createTableKeyEditor(column);
      }
    });
    myTable.getTable().repaint();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  @Override
  public String getTabTitle() {
    int count = getTableModel().getTableKeysCount();
    // No count is shown for zero keys, so 0 keys gives "Keys" and 3 keys gives "Keys (3)".
    return "Keys" + (count == 0 ? "" : " (" + count + ")");
  }

  @NotNull
  public ListTableModel<DatabaseTableKeyEditor> getKeysListModel() {
    return myTableKeysModel;
  }

  @Nullable
  public DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myTableKeysModel);
  }
}
