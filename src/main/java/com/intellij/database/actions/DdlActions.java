/*
 * Database-view actions and delete handlers for changing a schema: batch index edits, adding a
 * table, key, index or column, dropping a primary or foreign key, and removing data sources or
 * dropping database objects. Each action's update reads the current selection through
 * DatabaseView.getSelectedElements, requires DbImplUtil.canConnectToAndModify plus action-specific
 * dialect or model checks, and sets the action enabled and visible together. actionPerformed reads
 * the selection again and either opens a table or index dialog seeded with a new model object, or
 * builds SQL, shows it in a DeleteDialog and runs the confirmed statement through
 * DatabaseRefactoringHandler. The key and index actions share getTableAndColumns to resolve their
 * target table and columns.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DeleteQueryGenerator;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.AbstractBatchIndicesDialog;
import com.intellij.database.view.ui.AbstractTableDialog;
import com.intellij.database.view.ui.AbstractTableDialogHelper;
import com.intellij.database.view.ui.DeleteDialog;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.TitledHandler;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state of its own; every action and provider is a static nested class, so each can be
 * created without an enclosing instance.
 */
public class DdlActions {
  /**
   * Enabled only when two or more indices are selected and all of them belong to the same data
   * source.
   */
  public static class BatchModifyIndicesAction extends DumbAwareAction {
    public BatchModifyIndicesAction() {
      super("Modify Indices", "Batch Modify Indices", null);
    }

    @NotNull
    private static List<DbIndex> getIndicesToModify(@NotNull AnActionEvent e) {
      Set<DbIndex> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbIndex.class);
      DbDataSource dataSource = null;
      for (DbIndex element : elements) {
        // The first element visited fixes the data source that every later element must match.
        if (dataSource == null) {
          dataSource = element.getDataSource();
        }
        if (dataSource != element.getDataSource()) {
          return Collections.emptyList();
        }
      }
      return ContainerUtil.newArrayList(elements);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);
      // The size check runs first, so get(0) is only reached when the list has at least two
      // entries.
      boolean enabled = indices.size() > 1 &&
                        DbImplUtil.canConnectToAndModify(indices.get(0)) &&
                        AbstractBatchIndicesDialog.canModifyAnything(new DatabaseEditorContext(indices.get(0).getDataSource(), null), indices);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);
      // The list is empty when the selected indices span several data sources, and
      // showModifyIndicesDialogAndRun reads get(0), so this guard keeps it from running on such a
      // list.
      if (indices.size() < 2) {
        return;
      }
      showModifyIndicesDialogAndRun(indices);
    }

    /**
     * Precondition: the list is non-empty. The first index's data source supplies the editor
     * context for all of them.
     */
    public static void showModifyIndicesDialogAndRun(@NotNull List<DbIndex> indices) {
      AbstractBatchIndicesDialog.newBatchModifyIndicesDialog(new DatabaseEditorContext(indices.get(0).getDataSource(), null), indices).finishAndShow();
    }
  }

  /**
   * Offered as adding a separate index for each selected column, and uses the same
   * single-data-source rule as the batch modify action.
   */
  public static class BatchAddIndicesAction extends DumbAwareAction {
    public BatchAddIndicesAction() {
      super("Indice_s Per Column", "Add separate indices for selected columns", DatabaseIcons.Index);
    }

    @NotNull
    private static List<DbColumn> getColumns(@NotNull AnActionEvent e) {
      Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      DbDataSource dataSource = null;
      for (DbColumn column : columns) {
        if (dataSource == null) {
          dataSource = column.getDataSource();
        }
        if (dataSource != column.getDataSource()) {
          return Collections.emptyList();
        }
      }
      return ContainerUtil.newArrayList(columns);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      // As in BatchModifyIndicesAction, at least two columns are required before get(0) is used.
      boolean enabled = columns.size() > 1 &&
                        DbImplUtil.canConnectToAndModify(columns.get(0)) &&
                        AbstractBatchIndicesDialog.canAddAnything(new DatabaseEditorContext(columns.get(0).getDataSource(), null), columns);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      // Guards get(0) below, because mixed data sources or a short selection leave fewer than two
      // columns.
      if (columns.size() < 2) {
        return;
      }
      AbstractBatchIndicesDialog.newBatchAddIndicesDialog(new DatabaseEditorContext(columns.get(0).getDataSource(), null), columns).finishAndShow();
    }
  }

  /**
   * Creates a table in the schema resolved from the first selected element.
   */
  public static class AddTableAction extends DumbAwareAction {
    public AddTableAction() {
      super("_Table", "Add new table to selected schema", DatabaseIcons.Table);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      // Only the first selected element is considered; the action is shown only when a schema can
      // be resolved from it.
      DbElement parent = getSchema(element);
      boolean enabled = parent != null && DbImplUtil.canConnectToAndModify(parent);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Nullable
    private static DbNamespaceImpl getSchema(DbElement element) {
      DbNamespaceImpl parent = ObjectUtils.tryCast(DasUtil.getParentOfKind(element, ObjectKind.SCHEMA, false), DbNamespaceImpl.class);
      if (parent == null && element instanceof DbDataSource) {
        // Walks the data source model, descending into namespaces that are not schemas (and
        // skipping them in the output), then keeps only DbNamespaceImpl results. This yields the
        // schemas reachable through non-schema namespaces.
        JBIterable<DbNamespaceImpl> children = ((DbDataSource)element).getModel().traverser().expandAndSkip(
          new Condition<DasObject>() {
            @Override
            public boolean value(DasObject object) {
              return object instanceof DbNamespaceImpl && object.getKind() != ObjectKind.SCHEMA;
            }
          }).filter(DbNamespaceImpl.class);
        // A schema is picked only when exactly one exists. For example, a source whose single
        // database holds the schemas "public" and "audit" gives two candidates, so parent stays
        // null.
        if (children.size() == 1) {
          parent = children.first();
        }
      }
      return parent;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      if (element == null) {
        return;
      }

      DbDataSource dataSource = element.getDataSource();

      // The schema may be null here; unlike update, actionPerformed does not require one and
      // passes null straight to the dialog.
      DasNamespace schema = getSchema(element);
      // The dialog starts with the placeholder name "table_name" and no pre-filled columns.
      showAddTableDialogAndRun(dataSource, schema, "table_name", ContainerUtil.emptyList());
    }

    /**
     * Reusable entry point; columnNames lets callers seed the new table with columns.
     */
    public static void showAddTableDialogAndRun(@NotNull DbDataSource dataSource,
                                                @Nullable DasNamespace schema,
                                                @NotNull String defaultName,
                                                @NotNull Collection<String> columnNames) {
      AbstractTableDialogHelper.newAddTableDialog(new DatabaseEditorContext(dataSource, null), schema, defaultName, columnNames).finishAndShow();
    }
  }

  /**
   * Drops the primary key of the table enclosing the selection, after showing the SQL for
   * confirmation.
   */
  public static class DropPrimaryKeyAction extends DumbAwareAction {
    public DropPrimaryKeyAction() {
      super("Primary Key", "Drop primary key from selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // Requires exactly one selected element. PsiTreeUtil with strict=false accepts the table
      // itself or any element nested inside it.
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbTable tableElement = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      // The action is shown only when the dialect supports the drop and the table actually has a
      // primary key.
      boolean enabled = tableElement != null &&
                        DbImplUtil.getDatabaseDialect(tableElement).supportsDropPrimaryKey() &&
                        DbImplUtil.canConnectToAndModify(tableElement) &&
                        DasUtil.getPrimaryKey(tableElement) != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Unlike update, this takes the first element without requiring a single selection.
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) {
        return;
      }
      // The table's primary key is used as a DbTableKey so its project and data source can feed
      // the dialog and the DDL builder.
      DbTableKey pk = (DbTableKey)DasUtil.getPrimaryKey(table);
      if (pk == null) {
        return;
      }
      // The generated statement is only a proposal; the statement run later is the one the dialog
      // returns on OK.
      DeleteDialog dialog = new DeleteDialog(pk.getProject(), element.getDataSource(), generateStatement(pk));
      if (dialog.showAndGet()) {
        // The handler targets the element's namespace. The table is added to its loader context,
        // and the originally selected element is set as the one to focus.
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource(), DasUtil.getNamespace(element))
          .setStatement(dialog.getStatement());
        handler.getContext().include(table);
        handler.getContext().setElementToFocus(element);
        handler.runStatements();
      }
    }

    /**
     * Asks the dialect to write the drop statement into a fresh builder, then joins the builder's
     * queries into one string.
     */
    private static String generateStatement(@NotNull DbTableKey pk) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(pk, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(pk);
      dialect.sqlDropPrimaryKey(builder, pk);
      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  /**
   * Acts on a single selected column and drops every foreign key of its table that uses that
   * column.
   */
  public static class DropForeignKeyAction extends DumbAwareAction {
    public DropForeignKeyAction() {
      super("Foreign Key", "Drop foreign key from selected column", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbColumn> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      // Exactly one column must be selected; DasUtil.isForeign must report it as part of a foreign
      // key.
      DbColumn column = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      boolean enabled = column != null &&
                        DbImplUtil.getDatabaseDialect(column).supportsDropForeignKey() &&
                        DbImplUtil.canConnectToAndModify(column) &&
                        DasUtil.isForeign(column);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbColumn column = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class));
      if (column == null) {
        return;
      }
      // The dialog starts from the SQL built by getStatement, and the statement it returns is what
      // gets executed.
      DeleteDialog dialog = new DeleteDialog(column.getProject(), column.getDataSource(), getStatement(column));
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(column.getDataSource(), DasUtil.getNamespace(column))
          .setStatement(dialog.getStatement());
        // Only the column's parent table is added to the handler's context.
        handler.getContext().include(column.getDbParent());
        handler.runStatements();
      }
    }

    /**
     * Emits one drop statement per foreign key of the parent table whose column list contains this
     * column's name, each closed with newStatement. For example, with fk_customer(customer_id) and
     * fk_multi(customer_id, region), selecting customer_id yields two statements. With no parent
     * table the builder stays untouched.
     */
    private static String getStatement(@NotNull DbColumn column) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(column, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(column);
      DbTable table = column.getDbParent();

      if (table != null) {
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          if (DasUtil.containsName(column.getName(), key.getColumnsRef())) {
            dialect.sqlDropForeignKey(builder, table, key, key.getName()).newStatement();
          }
        }
      }

      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  /**
   * Adds a primary key built from the selected columns of one table.
   */
  public static class AddPrimaryKeyAction extends DumbAwareAction {
    public AddPrimaryKeyAction() {
      super("_Primary Key", "Add new primary key to selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      // The table must have no primary key yet and must be of kind TABLE. At least one column must
      // be selected, so selecting only the table (which yields an empty column set) keeps the
      // action hidden.
      boolean enabled = pair.first != null &&
                        DbImplUtil.canConnectToAndModify(pair.first) &&
                        DbImplUtil.getDatabaseDialect(pair.first).supportsAddPrimaryKey() &&
                        DasUtil.getPrimaryKey(pair.first) == null &&
                        pair.first.getKind() == ObjectKind.TABLE &&
                        !pair.second.isEmpty();
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      if (pair.first == null) return;

      final DbTable table = pair.first;
      final Set<DbColumn> columns = pair.second;
      // Opens the modify-table dialog on the existing table, then seeds its model with a new key
      // through the Computable passed to bootstrap.
      final AbstractTableDialog dialog =
        AbstractTableDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table.getDataSource(), null), table);
      AbstractTableDialogHelper.bootstrap(dialog, new Computable<DeObject>() {
        @Override
        public DeObject compute() {
          // The Ref captures the key created inside the builder chain so it can be returned once
          // commit has applied the change.
          Ref<DeTableKey> newKey = Ref.create();
          // Adds an unnamed key marked primary, holding the selected columns as mapped by
          // AbstractTableDialogHelper.export for this dialog, with no sort order. leave returns to
          // table level before commit.
          TableModelBuilder.modify(((DatabaseTableEditor)dialog.getEditor()).getTableModel())
            .withKey("").setPrimary(true, false)
            .addColumns(AbstractTableDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE)
            .addAndGet(newKey).leave().commit();
          return newKey.get();
        }
      }).finishAndShow();
    }
  }

  @NotNull
  static Pair<DbTable, Set<DbColumn>> getTableAndColumns(AnActionEvent e) {
    Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
    Set<DbTable> tables = ContainerUtil.map2Set(columns, new NullableFunction<DbColumn, DbTable>() {
      @Override
      public DbTable fun(DbColumn element) {
        return element.getDbParent();
      }
    });
    // Examples: columns a and b of t1 give (t1, {a, b}). Column a of t1 with c of t2 gives two
    // tables, and the fallback then sees two selected elements, so the result is (null, {}).
    // Selecting only t1 gives no columns, so the fallback returns (t1, {}).
    DbTable tableElement = tables.size() == 1 ? tables.iterator().next() : null;
    if (tableElement == null) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      tableElement = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      // In the fallback any previously selected columns are discarded, so callers see an empty
      // set.
      columns = Collections.emptySet();
    }
    return Pair.create(tableElement, columns);
  }

  /**
   * Adds a foreign key to the resolved table. Unlike the primary-key action it is also offered
   * with no columns selected.
   */
  public static class AddForeignKeyAction extends DumbAwareAction {
    public AddForeignKeyAction() {
      super("_Foreign Key", "Add new foreign key to selected table", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      boolean enabled = pair.first != null &&
                        DbImplUtil.canConnectToAndModify(pair.first) &&
                        AbstractTableDialogHelper.canAddForeignKey(new DatabaseEditorContext(pair.first.getDataSource(), null), pair.first);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      DbTable table = pair.first;
      if (table == null) return;

      final AbstractTableDialog dialog =
        AbstractTableDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table.getDataSource(), null), table);

      AbstractTableDialogHelper.bootstrap(dialog, new Computable<DeObject>() {
        @Override
        public DeObject compute() {
          Ref<DeForeignKey> newFk = Ref.create();
          // Creates an unnamed foreign key whose referencing columns are the selected ones after
          // export; with an empty set the key starts with no columns.
          TableModelBuilder.modify(((DatabaseTableEditor)dialog.getEditor()).getTableModel())
            .withForeignKey("")
            .addRefRefs(AbstractTableDialogHelper.export(dialog, pair.second))
            .addAndGet(newFk).leave().commit();
          return newFk.get();
        }
      }).finishAndShow();
    }
  }

  /**
   * Opens the table dialog with a new unnamed index over the selected columns.
   */
  public static class AddIndexAction extends DumbAwareAction {
    public AddIndexAction() {
      super("_Index", "Add new index for selected columns", DatabaseIcons.Index);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enablement depends on AbstractTableDialogHelper.canAddIndex for the table, not on whether
      // any columns were selected.
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      boolean enabled = pair.first != null &&
                        DbImplUtil.canConnectToAndModify(pair.first) &&
                        AbstractTableDialogHelper.canAddIndex(new DatabaseEditorContext(pair.first.getDataSource(), null), pair.first);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      final Set<DbColumn> columns = pair.second;
      final DbTable table = pair.first;
      if (table == null || columns == null) return;

      final AbstractTableDialog dialog =
        AbstractTableDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table.getDataSource(), null), table);
      AbstractTableDialogHelper.bootstrap(dialog, new Computable<DeObject>() {
        @Override
        public DeObject compute() {
          Ref<DeIndex> newIndex = Ref.create();
          // Builds the index with the exported columns and no sort order, and captures it through
          // the Ref for bootstrap.
          TableModelBuilder.modify(((DatabaseTableEditor)dialog.getEditor()).getTableModel())
            .withIndex("")
            .addColumns(AbstractTableDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE)
            .addAndGet(newIndex).leave().commit();
          return newIndex.get();
        }
      }).finishAndShow();
    }
  }

  /**
   * Adds a column to the table enclosing a single selected element; views and other non-TABLE
   * kinds are excluded.
   */
  public static class AddColumnAction extends DumbAwareAction {
    public AddColumnAction() {
      super("_Column", "Add new column to selected table", DatabaseIcons.Col);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      boolean enabled = table != null &&
                        DbImplUtil.getDatabaseDialect(table).supportsAddColumn() &&
                        DbImplUtil.canConnectToAndModify(table) &&
                        table.getKind() == ObjectKind.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) {
        return;
      }
      // "new_column" is only the starting name of the column shown in the dialog.
      perform(table, "new_column");
    }

    /**
     * Public entry point: opens the modify dialog for the table and seeds it with one new column
     * named colName.
     */
    public static void perform(@NotNull DbTable table, @NotNull String colName) {
      final AbstractTableDialog dialog = AbstractTableDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table.getDataSource(), null), table);
      AbstractTableDialogHelper.bootstrap(dialog, new Computable<DeObject>() {
        @Override
        public DeObject compute() {
          Ref<DeColumn> newCol = Ref.create();
          // The new column comes back through the Ref after commit and is returned to bootstrap.
          TableModelBuilder.modify(((DatabaseTableEditor)dialog.getEditor()).getTableModel()).withColumn(colName).addAndGet(newCol).leave().commit();
          return newCol.get();
        }
      }).finishAndShow();
    }
  }

  /**
   * Handles "Remove" for selections made up entirely of data sources.
   */
  public static class DeleteProvider1 implements DeleteProvider, TitledHandler {
    public String getActionTitle() {
      return "Remove";
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;
      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      // True only for a non-empty selection in which every element is a data source.
      // DeleteProvider2 rejects any selection containing a data source, so the two providers never
      // both accept the same selection.
      return selection.filter(DbDataSource.class).size() == selection.size() && !selection.isEmpty();
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;
      // Reads the selection again restricted to DbDataSource; canDeleteElement has already
      // required that nothing else is selected.
      JBIterable<DbDataSource> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbDataSource.class));
      deleteDataSources(project, selection.toSet());
    }
  }

  /**
   * Asks for confirmation, closes the affected editors, then removes each data source from its own
   * manager.
   */
  private static void deleteDataSources(@NotNull Project project, @NotNull Set<DbDataSource> dataSources) {
    String message;
    // A single source uses the localized message with its name; several are listed in a built
    // message.
    if (dataSources.size() == 1) {
      DbDataSource element = dataSources.iterator().next();
      message = DatabaseMessages.message("confirmation.text.remove.data.source", element.getName());
    }
    else {
      StringBuilder sb = new StringBuilder("The following data sources will be removed:\n");
      int i = 0;
      for (DbDataSource o : dataSources) {
        // Puts a comma before every name except the first and starts a new line after every third
        // name. For A, B, C, D, E the text is "A, B, C,\nD, E".
        if (i++ > 0) sb.append(",").append(i % 3 == 1 ? "\n" : " ");
        sb.append(o.getName());
      }
      message = sb.toString();
    }
    int ret = Messages.showOkCancelDialog(project, message, "Confirmation", Messages.getWarningIcon());
    // Anything but OK, such as Cancel or closing the dialog, leaves everything unchanged.
    if (ret != Messages.OK) {
      return;
    }
    // Editors are closed before removal, while each open file can still resolve its data source.
    closeAllFilesBeforeDataSourceRemoval(project, dataSources);
    for (DbDataSource o : dataSources) {
      o.getDbManager().removeDataSource(o);
    }
  }

  /**
   * Closes every open editor whose file is a database element file belonging to one of the given
   * sources. Other files map to null and stay open unless the set contains null.
   */
  public static void closeAllFilesBeforeDataSourceRemoval(@NotNull Project project, @NotNull Set<DbDataSource> elements) {
    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) {
      DbDataSource dataSource = virtualFile instanceof DatabaseElementVirtualFileImpl
                                ? ((DatabaseElementVirtualFileImpl)virtualFile).findDataSource() : null;
      if (elements.contains(dataSource)) {
        fileEditorManager.closeFile(virtualFile);
      }
    }
  }

  /**
   * Handles "Drop" for database objects inside a single schema, producing SQL through
   * DeleteQueryGenerator.
   */
  public static class DeleteProvider2 implements DeleteProvider, TitledHandler {
    public String getActionTitle() {
      return "Drop";
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;
      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      // An empty selection, or one containing any data source, is left to the other provider or to
      // nothing.
      if (selection.isEmpty() || !selection.filter(DbDataSource.class).isEmpty()) return false;
      // Every selected element must be writable.
      for (DbElement e : selection) {
        if (!e.isWritable()) return false;
      }
      // The first element's schema must exist and be connectable and modifiable, and every other
      // element must lie in that same schema; an element without a schema ancestor fails the
      // check.
      DbElement schema = DasUtil.getParentOfKind(selection.iterator().next(), ObjectKind.SCHEMA, false);
      if (schema == null || !DbImplUtil.canConnectToAndModify(schema)) return false;
      for (DbElement e : selection) {
        DbElement s = DasUtil.getParentOfKind(e, ObjectKind.SCHEMA, false);
        if (!schema.equals(s)) return false;
      }
      return true;
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;
      // Captured as final so the background task and the later dialog work on the same selection.
      final JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      DbElement first = selection.first();
      if (first == null) return;
      final DbDataSource dataSource = first.getDataSource();
      final List<String> messages = ContainerUtil.newArrayList();
      final List<String> strings = ContainerUtil.newArrayList();
      // Query generation runs in a background task. The generator fills messages as a side output
      // and returns the statements, which are collected into strings. onSuccess then shows the
      // dialog from the UI thread.
      new Task.Backgroundable(project, "Generating Query") {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          // selection.toList() gives the generator the elements in selection order.
          strings.addAll(new DeleteQueryGenerator(dataSource, selection.toList()).generateQueries(messages));
        }

        @Override
        public void onSuccess() {
          super.onSuccess();
          String query = DatabaseDialogsHelper.concatQueries(strings);
          showDialogAndRun(project, query, dataSource, messages, selection);
        }
      }.queue();
    }

    private static void showDialogAndRun(@NotNull Project project,
                                         @NotNull String query,
                                         @NotNull DbDataSource dataSource,
                                         @NotNull List<String> messages,
                                         @NotNull JBIterable<DbElement> selection) {
      // When no SQL was generated, no dialog appears and nothing runs.
      if (query.isEmpty()) return;

      // The generator's messages are passed to the dialog along with the query.
      DeleteDialog dialog = new DeleteDialog(project, dataSource, query, messages);
      if (dialog.showAndGet()) {
        // The namespace comes from the first selected element; canDeleteElement has already
        // required every element to share one schema.
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(dataSource, DasUtil.getNamespace(selection.first()))
          .setStatement(dialog.getStatement());
        // Fills the loader context in three passes. Selected tables are added with the tables
        // their foreign keys reference. Selected columns and keys add their parent, plus that
        // parent's foreign-key targets when it is a table. Selected routines are added themselves.
        LoaderContext context = handler.getContext();
        for (DbElement table : selection) {
          if (!(table instanceof DbTable)) continue;
          context.include(table);
          for (DasForeignKey fk : DasUtil.getForeignKeys((DbTable)table)) {
            context.include(fk.getRefTable());
          }
        }
        for (DbElement t : selection) {
          if (!(t instanceof DbColumn) && !(t instanceof DbTableKey)) continue;
          // The parent of a column or table key is used as a DbElement so it can be added to the
          // context.
          DbElement parent = (DbElement)t.getParent();
          context.include(parent);
          if (parent instanceof DbTable) {
            for (DasForeignKey fk : DasUtil.getForeignKeys((DbTable)parent)) {
              context.include(fk.getRefTable());
            }
          }
        }
        for (DbElement t : selection) {
          if (!(t instanceof DbRoutine)) continue;
          context.include(t);
        }
        // Runs the statement returned by the dialog, which may differ from the generated query.
        handler.runStatements();
      }
    }
  }
}
