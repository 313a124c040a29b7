/*
 * Shows a table's indices as an editable list inside one tab of the table editor, with a toolbar
 * for add, remove and move. Every row is a DatabaseIndexEditor built over the index's model, taken
 * from the table model's models cache. Toolbar add and remove are routed through a helper that
 * checks the index capabilities, changes the table model first and then creates or disposes the
 * row editor. updateFromModel syncs rows back to the table model's indices, and any change to one
 * index makes the table editor refresh its UI.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableIndicesEditor extends DatabaseTableEditor.TabProvider {
  @NotNull private final DatabaseEditorUtil.DbListTableWithEditor myTable;
  private final JPanel myTablePanel;
  @NotNull private ListTableModel<DatabaseIndexEditor> myIndexModel;
  @NotNull private final DatabaseTableEditor myTableEditor;
  @NotNull private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableIndicesEditor(@NotNull DatabaseTableEditor tableEditor, final @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    myTableEditor = tableEditor;
    myCaps = caps;
    // The helper ties toolbar add and remove to the table model that getTableModel returns.
    myIndexModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<DatabaseIndexEditor>() {
      @Override
      public @Nullable DatabaseIndexEditor createRow() {
        // Returns null, so no row is added, when the capabilities forbid adding indices.
        if (!myCaps.getIndices().canAdd()) return null;
        // The index is created with an empty name and put into the table model before its row
        // editor exists.
        DeIndex index = getTableModel().createIndex("");
        getTableModel().addIndex(index);
        return createIndexEditor(index);
      }

      @Override
      public boolean removeRow(DatabaseIndexEditor item, int idx) {
        // Returning false keeps the row and leaves the model unchanged when removal is not
        // allowed.
        if (!myCaps.getIndices().canRemove()) return false;
        // The row model's object is the index itself, so the index leaves the table model first
        // and its editor is disposed after.
        final DeIndex index = (DeIndex)item.getModel().getObject();
        getTableModel().removeIndex(index);
        Disposer.dispose(item);
        return true;
      }
    }, false);

    myTable = DatabaseEditorUtil.createTableWithEditor(myIndexModel, myTableEditor, 8, JBUI.scale(500), null);
    myTable.getTable().getEmptyText().setText("No indices");

    // The flags are fixed from the capabilities at construction, and both move actions share the
    // reorder flag.
    final DatabaseEditorUtil.FlagUpdater indicesAddable = new DatabaseEditorUtil.FlagUpdater(myCaps.getIndices().canAdd());
    final DatabaseEditorUtil.FlagUpdater indicesRemovable = new DatabaseEditorUtil.FlagUpdater(myCaps.getIndices().canRemove());
    final DatabaseEditorUtil.FlagUpdater indicesReordereable = new DatabaseEditorUtil.FlagUpdater(myCaps.getIndices().canReorder());

    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTable.getTable())
      .setAddActionUpdater(indicesAddable)
      .setRemoveActionUpdater(indicesRemovable)
      .setMoveUpActionUpdater(indicesReordereable)
      .setMoveDownActionUpdater(indicesReordereable);
    myTablePanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(BORDER);
  }

  public @Nullable DatabaseIndexEditor startItemEditing(@NotNull DeIndex index) {
    return DatabaseEditorUtil.startItemEditing(index, myTable, myIndexModel);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myTablePanel;
  }

  /**
   * Read through the table editor each time and never cached here.
   */
  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  private @NotNull DatabaseIndexEditor createIndexEditor(@NotNull DeIndex index) {
    DatabaseIndexEditor editor = new DatabaseIndexEditor(myTableEditor.getState(),
                                                         getTableModel().modelsCache.get(index, IndexEditorModel.class),
                                                         myCaps.getIndexCaps(index.editedObject != null));
    // The table editor becomes the parent disposable, so row editors are released with it even if
    // never removed.
    Disposer.register(myTableEditor, editor);
    // Any edit to one index refreshes the whole table editor UI, for example the count shown in
    // the tab title.
    editor.getIndexModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.updateUi();
      }
    }, myTableEditor);

    return editor;
  }

  public void updateFromModel() {
    // Passes the table model's current indices and createIndexEditor as the factory for any row
    // that needs a new editor.
    DatabaseEditorUtil.cleanupEditors(myIndexModel, getTableModel().getIndices(), new Function<DeIndex, DatabaseIndexEditor>() {
      @Override
      public DatabaseIndexEditor fun(DeIndex index) {
        return createIndexEditor(index);
      }
    });
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  @Override
  public String getTabTitle() {
    // With 2 indices the title is "Indices (2)"; with 0 it is plain "Indices".
    int count = getTableModel().getIndicesCount();
    return "Indices" + (count == 0 ? "" : " (" + count + ")");
  }

  public @NotNull ListTableModel<DatabaseIndexEditor> getIndicesListModel() {
    return myIndexModel;
  }

  public @Nullable DatabaseEditorBaseEx getActiveEditor() {
    // Returns the index editor being edited in the table right now, or null.
    return DatabaseEditorUtil.getEditedItem(myTable, myIndexModel);
  }
}
