/*
 * Builds the Columns tab of a table editor: a list table whose rows are column editors that mirror
 * the table model's column list. Adding, removing and reordering rows is passed through to that
 * model, and each is allowed only when the editor's capabilities permit it. A data provider on the
 * Swing table publishes the editor, its capabilities and the row model. The shared actions for a
 * new key, index or foreign key read those from the event context, together with the selected
 * rows. Each row editor is tied to the table editor's lifetime and calls its updateUi on every
 * change; updateFromModel brings the rows back in line after the model changes elsewhere.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.AbstractTableDialogHelper;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableColumnsEditor extends DatabaseTableEditor.TabProvider {

  /**
   * Keys under which the data provider below publishes this tab's state; the action singletons
   * hold no editor reference and find everything through these keys.
   */
  private static final DataKey<DatabaseTableEditor> TABLE_EDITOR = DataKey.create("TABLE_EDITOR");
  private static final DataKey<DatabaseEditorCapabilities.TableEditorCaps> TABLE_CAPS = DataKey.create("TABLE_CAPS");
  private static final DataKey<ListTableModel<DatabaseTableColumnEditor>> TABLE_COLUMNS = DataKey.create("TABLE_COLUMNS");

  private JPanel myPanel;
  private DatabaseEditorUtil.DbListTableWithEditor myTable;

  /**
   * Row model built by createTableModel over the table model; row i is expected to correspond to
   * model column i, which removeRow and exchangeRows rely on.
   */
  private ListTableModel<DatabaseTableColumnEditor> myColumnModel;
  private final DatabaseTableEditor myTableEditor;
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableColumnsEditor(@NotNull final DatabaseTableEditor tableEditor,
                                    @NotNull final DatabaseEditorCapabilities.TableEditorCaps caps) {
    super();
    myTableEditor = tableEditor;
    myCaps = caps;

    myColumnModel = DatabaseEditorUtil.createTableModel(
      getTableModel(),
      new DatabaseEditorUtil.EditorModelHelper<DatabaseTableColumnEditor>() {
        @Override
        @Nullable
        public DatabaseTableColumnEditor createRow() {
          // Returning null instead of a row is how a denied add is signalled to the row model.
          if (!myCaps.getColumns().canAdd()) return null;
          // The new column goes at the end and is numbered one past the current count, e.g. with 3
          // columns idx is 3, the name is column_4 and it is inserted at index 3.
          int idx = getTableModel().getColumnsCount();
          DeColumn column = getTableModel().createColumn("column_" + (idx + 1));
          getTableModel().insertColumn(column, idx);
          return createColumnEditor(column);
        }

        @Override
        public boolean removeRow(DatabaseTableColumnEditor item, int idx) {
          if (!myCaps.getColumns().canRemove()) return false;
          // The model column is found by row index rather than through the editor, and the editor
          // is disposed only after its column has left the model.
          getTableModel().removeColumn(getTableModel().getColumns().get(idx));
          Disposer.dispose(item);
          return true;
        }

        @Override
        public boolean exchangeRows(DatabaseTableColumnEditor item0, int idx0, DatabaseTableColumnEditor item1, int idx1) {
          if (!myCaps.getColumns().canReorder()) return false;
          // The indices must be ascending for the removes and inserts below to produce a swap;
          // with [A,B,C,D] and indices 1 and 3, removing D then B gives [A,C], inserting D at 1
          // gives [A,D,C], and inserting B at 3 gives [A,D,C,B].
          if (idx0 > idx1) {int tmp=idx0; idx0=idx1; idx1=tmp;}

          List<DeColumn> columns = getTableModel().getColumns();
          DeColumn col1 = columns.get(idx0), col2 = columns.get(idx1);
          getTableModel().removeColumn(col2);
          getTableModel().removeColumn(col1);
          getTableModel().insertColumn(col2, idx0);
          getTableModel().insertColumn(col1, idx1);
          return true;
        }
      }, true);

    // The three create actions are handed to the table here; they learn which table they act on
    // only through the data provider registered just below.
    myTable = DatabaseEditorUtil.createTableWithEditor(
      myColumnModel, myTableEditor, 4, JBUI.scale(500),
      new DefaultActionGroup(
        NewAltKeyAction.INSTANCE,
        NewIndexAction.INSTANCE,
        NewForeignKeyAction.INSTANCE));

    myTable.getTable().getEmptyText().setText("No columns");

    // Answers the three private keys for this table component, so an action fired with this table
    // as context sees this tab's editor, capabilities and rows; any other id gets null.
    DataManager.registerDataProvider(myTable.getTable(), new DataProvider() {
      @Nullable
      @Override
      public Object getData(@NonNls String dataId) {
        if (TABLE_EDITOR.is(dataId)){
          return myTableEditor;
        }
        else if (TABLE_CAPS.is(dataId)) {
          return myCaps;
        }
        else if (TABLE_COLUMNS.is(dataId)) {
          return myColumnModel;
        }
        return null;
      }
    });

    // Each updater is built from the capability value read once here, at construction.
    DatabaseEditorUtil.FlagUpdater columnsAddable = new DatabaseEditorUtil.FlagUpdater(myCaps.getColumns().canAdd());
    DatabaseEditorUtil.FlagUpdater columnsRemovable = new DatabaseEditorUtil.FlagUpdater(myCaps.getColumns().canRemove());
    DatabaseEditorUtil.FlagUpdater columnsReorderable = new DatabaseEditorUtil.FlagUpdater(myCaps.getColumns().canReorder());

    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTable.getTable())
      .setAddActionUpdater(columnsAddable)
      .setRemoveActionUpdater(columnsRemovable)
      .setMoveUpActionUpdater(columnsReorderable)
      .setMoveDownActionUpdater(columnsReorderable);

    myPanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myPanel, myTable.getTable());
    myPanel.setBorder(BORDER);
  }


  /**
   * Delegates to the shared helper with this tab's table and row model; the result is nullable, so
   * callers must handle there being no editor for the column.
   */
  @Nullable
  public DatabaseTableColumnEditor startItemEditing(@NotNull DeColumn column) {
    return DatabaseEditorUtil.startItemEditing(column, myTable, myColumnModel);
  }


  @Override
  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  /**
   * The row's editing model is looked up in the table model's cache by column, so repeated calls
   * for one column go through the same cache. Registering with the table editor disposes the row
   * editor along with it, and the listener is scoped to the table editor, so any change in the row
   * refreshes the whole editor UI.
   */
  @NotNull
  private DatabaseTableColumnEditor createColumnEditor(@NotNull DeColumn column) {
    DatabaseTableColumnEditor editor = new DatabaseTableColumnEditor(
      myTableEditor.getState(), getTableModel(),
      getTableModel().modelsCache.get(column, ColumnEditorModel.class),
      getTableColumnCaps(column));
    Disposer.register(myTableEditor, editor);
    editor.getColumnModel().addListener(
      new EditorModelBase.Listener() {
        @Override
        public void changed() {
          myTableEditor.updateUi();
        }
      },
      myTableEditor
    );
    return editor;
  }

  @NotNull
  private DatabaseEditorCapabilities.TableColumnEditorCaps getTableColumnCaps(@NotNull DeColumn column) {
    // Both edited objects are cast without a check, so this expects the table's and the column's
    // edited objects to be database model objects.
    DasTable table = (DasTable)getTable().editedObject;
    DasColumn col = (DasColumn)column.editedObject;
    DatabaseEditorCapabilities.TableColumnEditorCaps caps = DatabaseTableColumnEditor.getTableColumnCaps(myCaps, table, col);
    //noinspection ConstantConditions
    return caps;
  }

  /**
   * Reconciles the row model with the model's current column list, using createColumnEditor as the
   * factory for any rows it has to make, then repaints so the table shows the result.
   */
  public void updateFromModel() {
    DatabaseEditorUtil.cleanupEditors(myColumnModel, getTableModel().getColumns(), new Function<DeColumn, DatabaseTableColumnEditor>() {
      @Override
      public DatabaseTableColumnEditor fun(DeColumn column) {
        return createColumnEditor(column);
      }
    });
    myTable.getTable().repaint();
  }

  @NotNull
  public DeTable getTable() {
    //noinspection ConstantConditions
    return getTableModel().getObject();
  }

  @Override
  @NotNull
  public String getTabTitle() {
    // The count is omitted when empty, e.g. 0 columns gives "Columns" and 3 gives "Columns (3)".
    int count = getTableModel().getColumnsCount();
    return "Columns" + (count == 0 ? "" : " (" + count + ")");
  }

  @NotNull
  public ListTableModel<DatabaseTableColumnEditor> getColumnsListModel() {
    return myColumnModel;
  }

  /**
   * Returns whichever row editor the helper reports as being edited in this table, or null.
   */
  @Nullable
  public DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myColumnModel);
  }

  /** global actions */

  private static abstract class NewColumnsObjectAction extends AnAction {

    public NewColumnsObjectAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
      super(text, description, icon);
    }

    protected abstract boolean check(@NotNull DatabaseTableEditor editor,
                                     @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                     @NotNull List<DeColumn> columns);

    /**
     * Maps the selected rows of the context table to their columns, using each selected view index
     * directly as a row-model index. If the editor, the table or the row model is missing from the
     * context, the result is empty, and every check() below then fails because it requires at
     * least one column.
     */
    @NotNull
    private static List<DeColumn> getColumns(@NotNull DataContext context) {
      DatabaseTableEditor editor = TABLE_EDITOR.getData(context);
      JTable table = ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(context), JTable.class);
      ListTableModel<DatabaseTableColumnEditor> columnsModel = TABLE_COLUMNS.getData(context);
      if (table != null && editor != null && columnsModel != null) {
        List<DeColumn> columns = ContainerUtil.newArrayList();
        for (int i : table.getSelectedRows()) {
          DatabaseTableColumnEditor columnEditor = columnsModel.getItem(i);
          columns.add(columnEditor.getColumn());
        }
        return columns;
      }
      return Collections.emptyList();
    }

    /**
     * Enables the action only when this tab's editor and capabilities are in the context and the
     * subclass check accepts the current selection.
     */
    @Override
    public void update(AnActionEvent e) {
      super.update(e);
      DatabaseTableEditor editor = TABLE_EDITOR.getData(e.getDataContext());
      DatabaseEditorCapabilities.TableEditorCaps caps = TABLE_CAPS.getData(e.getDataContext());
      List<DeColumn> columns = getColumns(e.getDataContext());
      boolean enabled = editor != null && caps != null && check(editor, caps, columns);
      e.getPresentation().setEnabled(enabled);
    }

    /**
     * Context and check are evaluated again here because the selection or capabilities may differ
     * from what update saw. The new object is opened for editing only through runOnceValid on the
     * editor state, and nothing happens if create returns null.
     */
    @Override
    public void actionPerformed(AnActionEvent e) {
      final DatabaseTableEditor editor = TABLE_EDITOR.getData(e.getDataContext());
      final DatabaseEditorCapabilities.TableEditorCaps caps = TABLE_CAPS.getData(e.getDataContext());
      if (editor == null || caps == null) return;
      List<DeColumn> columns = getColumns(e.getDataContext());
      if (!check(editor, caps, columns)) return;
      final DeObject exported = create(editor.getTableModel(), columns);
      if (exported == null) return;
      AbstractTableDialogHelper.runOnceValid(editor.getState(), new Runnable() {
        @Override
        public void run() {
          editor.startItemEditing(exported);
        }
      });
    }

    /**
     * Adds a new object over the given columns to the model and returns it, or null when none was
     * produced.
     */
    public abstract DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns);

  }

  private static class NewAltKeyAction extends NewColumnsObjectAction {

    /**
     * One shared instance serves every columns tab, which is why it keeps no state and reads the
     * target from the data context.
     */
    public static AnAction INSTANCE = new NewAltKeyAction();

    public NewAltKeyAction() {
      super("New Table &Key", null, DatabaseIcons.GoldKeyAlt);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor,
                            @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                            @NotNull List<DeColumn> columns) {
      // Requires that table keys may be added and that at least one column is selected.
      return caps.getAltKeys().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeTableKey> key = Ref.create();
      // The builder adds a key over the selected columns with no sorting, captures the created key
      // in the Ref, and commits the change to the model before the key is returned.
      TableModelBuilder.modify(model).withKey("").addColumns(columns, DasIndex.Sorting.NONE).addAndGet(key).leave().commit();
      return key.get();
    }

  }

  private static class NewIndexAction extends NewColumnsObjectAction {

    public static AnAction INSTANCE = new NewIndexAction();

    public NewIndexAction() {
      super("New &Index", null, DatabaseIcons.Index);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor,
                            @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                            @NotNull List<DeColumn> columns) {
      // Requires that indices may be added and that at least one column is selected.
      return caps.getIndices().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeIndex> index = Ref.create();
      // Same builder sequence as for a key, but creating an index over the selected columns with
      // no sorting.
      TableModelBuilder.modify(model).withIndex("").addColumns(columns, DasIndex.Sorting.NONE).addAndGet(index).leave().commit();
      return index.get();
    }
  }

  private static class NewForeignKeyAction extends NewColumnsObjectAction {

    public static AnAction INSTANCE = new NewForeignKeyAction();

    public NewForeignKeyAction() {
      super("New &Foreign Key", null, DatabaseIcons.BlueKey);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor, @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                            @NotNull List<DeColumn> columns) {
      // Requires that foreign keys may be added and that at least one column is selected.
      return caps.getForeignKeys().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeForeignKey> fks = Ref.create();
      // Unlike keys and indices, the selected columns are passed through addRefRefs with no
      // sorting argument, and the created foreign key is captured through the Ref before commit.
      TableModelBuilder.modify(model).withForeignKey("").addRefRefs(columns).addAndGet(fks).leave().commit();
      return fks.get();
    }
  }
}
