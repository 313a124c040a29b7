/*
 * Builds a refactoring dialog that edits several indices together. One factory exports existing
 * indices into the dialog's model; the other creates a single-column index for each given column
 * through TableModelBuilder. Either way, setIndices gets an IndexEditorModel for each index from
 * the dialog's cache and installs an IndicesEditor. That editor stacks one DatabaseIndexEditor per
 * index in a scroll pane and refreshes them all together. The index capabilities follow whether
 * the indices already exist.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseIndexEditor;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog over several indices at once: indices of the data source to modify, or a new index for
 * each of several columns; each index in an editor of its own, the DDL of all in the preview.
 */
public abstract class AbstractBatchIndicesDialog extends AbstractDbRefactoringDialog<DatabaseEditorBaseEx> {
  protected AbstractBatchIndicesDialog(@NotNull DatabaseEditorContext context) {
    super(context);
  }

  /** Whether the indices may be changed (made again) in their database. */
  public static boolean canModifyAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DbIndex> indices) {
    // Requires at least one index and index capabilities that allow some action on existing
    // indices for the context's dialect.
    return !indices.isEmpty() && DatabaseEditorCapabilities.getTableCaps(context.getDialect(), true).getIndexCaps(true).canDoAnything();
  }

  /** Whether indices may be added for the columns: columns of tables. */
  public static boolean canAddAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DbColumn> columns) {
    // An empty list returns false, as does a dialect whose table capabilities do not allow adding
    // indices.
    if (columns.isEmpty() || !DatabaseEditorCapabilities.getTableCaps(context.getDialect(), true).getIndices().canAdd()) return false;
    for (DbColumn column : columns) {
      // A single column whose parent is not of kind TABLE disables adding for the whole list.
      if (column.getTable().getKind() != ObjectKind.TABLE) return false;
    }
    return true;
  }

  @NotNull
  public static AbstractBatchIndicesDialog newBatchModifyIndicesDialog(@NotNull DatabaseEditorContext context, @NotNull List<? extends DbIndex> indices) {
    // The anonymous subclass exists only to supply the title.
    AbstractBatchIndicesDialog dialog = new AbstractBatchIndicesDialog(context) {
      @NotNull
      @Override
      protected String getTitle(boolean isRefactoring) {
        return "Modify Indices";
      }
    };
    List<DeIndex> exported = new ArrayList<DeIndex>();
    // Indices are exported into the dialog's model in the given order, and existing is true, so
    // the editors get the capabilities for modifying indices.
    for (DbIndex index : indices) exported.add(dialog.<DeIndex>export(index, true));
    dialog.setIndices(exported, true);
    return dialog;
  }

  @NotNull
  public static AbstractBatchIndicesDialog newBatchAddIndicesDialog(@NotNull DatabaseEditorContext context, @NotNull List<? extends DbColumn> columns) {
    AbstractBatchIndicesDialog dialog = new AbstractBatchIndicesDialog(context) {
      @NotNull
      @Override
      protected String getTitle(boolean isRefactoring) {
        return "Add Indices";
      }
    };
    List<DeIndex> created = new ArrayList<DeIndex>();
    for (DbColumn column : columns) {
      DeColumn deColumn = dialog.export(column, true);
      Ref<DeIndex> index = Ref.create();
      // Each column gets its own builder over the model of its own table, so columns from
      // different tables get indices in their own tables. The name starts empty, and commit runs
      // once per column.
      TableModelBuilder.modify(dialog.myEditorModelsCache.get(deColumn.table, TableEditorModel.class))
        .withIndex("").addColumns(Collections.singletonList(deColumn), DasIndex.Sorting.NONE).addAndGet(index).leave().commit();
      // The Ref holds the index that addAndGet just added to the table.
      created.add(index.get());
    }
    // Passing false makes the editors use the capabilities for new indices.
    dialog.setIndices(created, false);
    return dialog;
  }

  private void setIndices(@NotNull List<DeIndex> indices, boolean existing) {
    // The table capabilities are always taken for an existing table; only the index capabilities
    // depend on existing.
    DatabaseEditorCapabilities.IndexEditorCaps caps = DatabaseEditorCapabilities.getTableCaps(getContext().getDialect(), true).getIndexCaps(existing);
    List<IndexEditorModel> models = new ArrayList<IndexEditorModel>();
    // The cache supplies the model that each index editor works on.
    for (DeIndex index : indices) models.add(myEditorModelsCache.get(index, IndexEditorModel.class));
    setEditor(new IndicesEditor(getState(), models, caps));
  }

  /** The editors of the indices, one under the other, each titled by its table. */
  private static class IndicesEditor extends DatabaseEditorBaseEx {
    private final JScrollPane myPane;
    private final List<DatabaseIndexEditor> myEditors = new ArrayList<DatabaseIndexEditor>();
    private final IndexEditorModel myFirst;

    IndicesEditor(@NotNull DatabaseEditorState state, @NotNull List<IndexEditorModel> models, @NotNull DatabaseEditorCapabilities.IndexEditorCaps caps) {
      super(state);
      // The list of models must not be empty; the can-checks refuse empty input, and both
      // factories pass one model per input item.
      myFirst = models.get(0);
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      for (IndexEditorModel model : models) {
        DatabaseIndexEditor editor = new DatabaseIndexEditor(state, model, caps);
        // Registering each editor under this one disposes them all together with it.
        Disposer.register(this, editor);
        // Each editor is titled with its table's name, since the list can hold indices of several
        // tables.
        editor.getComponent().setBorder(BorderFactory.createTitledBorder(model.getTable().name));
        myEditors.add(editor);
        panel.add(editor.getComponent());
      }
      myPane = new JScrollPane(panel);
    }

    @Override
    protected void updateFromModelImpl() {
      // Refreshes every index editor, not only the first.
      for (DatabaseIndexEditor editor : myEditors) editor.updateFromModel();
    }

    @NotNull
    @Override
    public EditorModelBase getModel() {
      // Only the first index's model is reported as this editor's model.
      return myFirst;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
      return myPane;
    }

    @NotNull
    @Override
    public JComponent getPreferredFocusedComponent() {
      // Focus goes to the first index editor.
      return myEditors.get(0).getPreferredFocusedComponent();
    }
  }
}
