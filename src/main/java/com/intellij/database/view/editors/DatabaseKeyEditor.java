/*
 * Edits one table key (its name and its ordered column list) in a Swing panel and keeps that panel
 * and a TableKeyEditorModel in step both ways. The constructor builds the components, applies
 * capabilities, attaches listeners and then fills the UI from the model. Typing in the name field
 * writes the name back and commits, and adding, removing or swapping rows in the column table
 * rewrites the model's column list. Changes in the key model, its table model or any referenced
 * column model call updateUi. updateFromModelImpl resizes the row editors to the model's column
 * count, recomputes validity and re-syncs the per-column listeners.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.JBListTable;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {

  /**
   * Editor model of the key's owning table, looked up in the shared models cache; getTable reads
   * the table from it.
   */
  private final TableEditorModel myTableModel;

  private JTextField myNameField;
  private JPanel myMainPanel;

  // UI
  private JPanel myTablePanel;
  /**
   * Horizontal Box that addComponent fills; it sits under the name field in grid row 2, column 0.
   */
  private JComponent myBoxesPanel;

  /**
   * Holds one row editor per key column; row i refreshes itself from column i through
   * updateFromModel(i).
   */
  private ListTableModel<DatabaseKeyColumnEditor> myColumnsTableModel;
  private final TableKeyEditorModel myTableKeyModel;
  private final DatabaseEditorCapabilities.KeyEditorCaps myCaps;
  /**
   * The same listener instance is registered on the key model, the table model and each column
   * model, so a change in any of them updates this editor.
   */
  private EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      updateUi();
    }
  };
  /**
   * Each column model currently listened to, mapped to the Disposable its listener was registered
   * under; updateColumnSubscriptions keeps it in step with the key's non-stub columns.
   */
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();
  private JBListTable myTable;
  /**
   * Set by the last updateFromModelImpl: true only if every row editor reported valid, and also
   * true when the key has no columns.
   */
  private boolean myValid;

  public DatabaseKeyEditor(@NotNull DatabaseEditorState state,
                           @NotNull TableKeyEditorModel model,
                           @NotNull DatabaseEditorCapabilities.KeyEditorCaps caps) {
    super(state);
    myTableKeyModel = model;
    myCaps = caps;
    // Looked up before the UI is built so that getTable works once row helpers start calling it.
    myTableModel = myTableKeyModel.modelsCache.get(myTableKeyModel.getTable(), TableEditorModel.class);

    // Creates every component, myNameField included, so it must run before applyCaps and
    // setupControls, which use them.
    $$$setupUI$$$();

    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    // The name can only be edited when the rename capability is available.
    myNameField.setEnabled(myCaps.getRename().isAvailable());
  }

  @NotNull
  public DeTable getTable() {
    return myTableModel.getObject();
  }

  private void setupControls() {
    // Listeners are attached first, then the UI is filled from the current model state.
    initSubscriptions();

    updateFromModel();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myMainPanel;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    // The name field comes before the table, matching their layout.
    return new JComponent[]{myNameField, myTable.getTable()};
  }

  @NotNull
  public TableKeyEditorModel getTableKeyModel() {
    return myTableKeyModel;
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myTableKeyModel.getName());

    // Works on a copy so existing row editors are reused and rows are only trimmed or appended at
    // the end; with 3 rows and 1 model column, rows 1 and 2 are dropped, and with 1 row and 3
    // columns, two new editors are appended.
    List<DatabaseKeyColumnEditor> items = ContainerUtil.newArrayList(myColumnsTableModel.getItems());
    int count = myTableKeyModel.getColumnsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseKeyColumnEditor(this, myCaps.getColumnEditorCaps()));
      }
    }

    // Every row, reused or new, re-reads its column by index, because a reused editor may now
    // stand for a different column.
    for (int i = 0; i < items.size(); i++) {
      items.get(i).updateFromModel(i);
    }
    myColumnsTableModel.setItems(items);

    // An AND over all rows, starting from true.
    myValid = true;
    for (DatabaseKeyColumnEditor item : items) {
      myValid &= item.isObjectValid();
    }

    // Runs after each refresh so the column listeners follow the key's current column list.
    updateColumnSubscriptions();
  }

  private void updateColumnSubscriptions() {
    Set<ColumnEditorModel> subs = ContainerUtil.newHashSet();
    for (DeColumn column : myTableKeyModel.getColumns()) {
      // Columns for which isStub holds get no column-model subscription.
      if (EditorModelUtil.isStub(column)) continue;

      ColumnEditorModel m = myTableKeyModel.modelsCache.get(column, ColumnEditorModel.class);
      if (!mySubscribedColumns.containsKey(m)) {
        // The empty Disposable only serves as a per-column parent for the listener: being
        // registered under this editor, it is disposed with it, and it can also be disposed alone
        // when the column leaves the key.
        Disposable holder = new Disposable() {
          @Override
          public void dispose() {
          }
        };
        Disposer.register(this, holder);
        m.addListener(myChangeListener, holder);
        mySubscribedColumns.put(m, holder);
      }
      subs.add(m);
    }

    // Iterates over a snapshot of the entries so that removing from the HashMap inside the loop
    // does not break the iteration.
    List<Map.Entry<ColumnEditorModel, Disposable>> column = ContainerUtil.newArrayList(mySubscribedColumns.entrySet());
    for (Map.Entry<ColumnEditorModel, Disposable> e : column) {
      if (subs.contains(e.getKey())) continue;
      Disposer.dispose(e.getValue());
      mySubscribedColumns.remove(e.getKey());
    }
  }

  private void initSubscriptions() {
    myTableKeyModel.addListener(myChangeListener, this);

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Skips changes made while the editor is itself pushing model values into the field, so
        // that refresh does not write back and commit.
        if (!myUpdating) {
          myTableKeyModel.setName(myNameField.getText());
          // Every text change is committed at once.
          myTableKeyModel.commit();
        }
      }
    });
    myTableModel.addListener(myChangeListener, this);
  }

  private void createUIComponents() {
    // createUIComponents runs first in $$$setupUI$$$, so these custom components exist before the
    // layout places them.
    myBoxesPanel = new Box(BoxLayout.X_AXIS);

    DatabaseEditorUtil.EditorModelHelper<DatabaseKeyColumnEditor> editorModelHelper = new DatabaseEditorUtil.EditorModelHelper<DatabaseKeyColumnEditor>() {
      @Nullable
      @Override
      public DatabaseKeyColumnEditor createRow() {
        // Adds a row by appending a column to the model: the table's first column, or a stub with
        // an empty name when the table has no columns. The returned editor starts blank and is
        // filled on the next refresh.
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        columns.add(getTable().columns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : getTable().columns.get(0));
        myTableKeyModel.setColumns(columns);
        return new DatabaseKeyColumnEditor(DatabaseKeyEditor.this, myCaps.getColumnEditorCaps());
      }

      @Override
      public boolean removeRow(DatabaseKeyColumnEditor item, int idx) {
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        // Removes by index from a copy and hands the whole list back to the model.
        columns.remove(idx);
        myTableKeyModel.setColumns(columns);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseKeyColumnEditor item0, int idx0, DatabaseKeyColumnEditor item1, int idx1) {
        // Swaps the two columns in a copy, then writes the whole list back, so the model's order
        // sets the row order.
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        DeColumn tmp = columns.get(idx0);
        columns.set(idx0, columns.get(idx1));
        columns.set(idx1, tmp);
        myTableKeyModel.setColumns(columns);
        return true;
      }
    };
    myColumnsTableModel = DatabaseEditorUtil.createTableModel(myTableKeyModel, editorModelHelper, true);

    TableView<DatabaseKeyColumnEditor> view = new TableView<>();
    view.setModelAndUpdateColumns(myColumnsTableModel);

    // Sets no fixed height (-1) and a width of 300 pixels scaled for the screen.
    int fixedHeight = -1;
    final int fixedWidth = JBUI.scale(300);
    myTable = DatabaseEditorUtil.createTableWithEditor(myColumnsTableModel, this, fixedHeight, fixedWidth, null);
    myTablePanel = new JPanel(new BorderLayout());
    JPanel panel = ToolbarDecorator.createDecorator(myTable.getTable())
      .setToolbarPosition(ActionToolbarPosition.LEFT)
      .createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(panel, myTable.getTable());
    myTablePanel.add(panel, BorderLayout.CENTER);
  }

  public int getIndex(@NotNull DatabaseKeyColumnEditor editor) {
    // Returns -1 when the editor is not one of the current rows.
    return myColumnsTableModel.getItems().indexOf(editor);
  }

  @Override
  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    res.append(myTableKeyModel.getName());
    // For a primary key "pk" on table "users" with columns id and name, the builder yields "pk
    // PRIMARY KEY users (id, name)".
    res.append(myTableKeyModel.getObject().isPrimary() ? " PRIMARY KEY " : " KEY ");
    res.append(getTableKey().getTableName());
    res.append(" (");
    int idx = 0;
    for (DeColumn column : myTableKeyModel.getColumns()) {
      // Puts a separator before each column except the first.
      if (idx != 0) res.append(", ");
      // Each column is added as a reference whose highlighting depends on isGood for that column.
      res.appendRef(getObjectName(column), isGood(column));
      idx++;
    }
    res.append(")");
    return res.build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  @NotNull
  public DeTableKey getTableKey() {
    return myTableKeyModel.getObject();
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public ListTableModel<DatabaseKeyColumnEditor> getColumnsListModel() {
    return myColumnsTableModel;
  }

  public void addComponent(@NotNull JComponent comp) {
    myBoxesPanel.add(comp);
  }

  @NotNull
  @Override
  public ObjectEditorModel<DeTableKey> getModel() {
    return getTableKeyModel();
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    // A grid of 4 rows by 2 columns: column 0 holds the name label, the name field, the boxes
    // panel and a spacer, and column 1 holds the columns label and the table, which spans rows 1
    // to 3.
    myMainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel label1 = new JBLabel();
    label1.setText("Name:");
    label1.setDisplayedMnemonic('N');
    label1.setDisplayedMnemonicIndex(0);
    myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myTablePanel, new GridConstraints(1, 1, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    // The spacer in row 3 of column 0 takes up the extra vertical space so the left-hand controls
    // stay at the top.
    myMainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Columns:");
    jBLabel1.setDisplayedMnemonic('C');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myMainPanel.add(jBLabel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNameField = new JTextField();
    myNameField.setColumns(15);
    myMainPanel.add(myNameField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myBoxesPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel that getComponent returns.
    return myMainPanel;
  }
}
