package com.intellij.database.view.editors;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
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

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseIndexEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private JTextField myNameField;
  private JBCheckBox myUniqueBox;
  private JPanel myMainPanel;
  private JPanel myTablePanel;
  private ListTableModel<DatabaseIndexColumnEditor> myColumnsTableModel;
  private TableEditorModel myTableModel;
  private final IndexEditorModel myIndexModel;
  private final DatabaseEditorCapabilities.IndexEditorCaps myCaps;
  private EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      updateUi();
    }
  };
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();
  private JBListTable myTable;
  private boolean myValid;

  public DatabaseIndexEditor(@NotNull DatabaseEditorState state,
                             @NotNull IndexEditorModel model,
                             @NotNull DatabaseEditorCapabilities.IndexEditorCaps caps)
  {
    super(state);
    myIndexModel = model;
    myCaps = caps;
    myTableModel = myIndexModel.modelsCache.get(myIndexModel.getTable(), TableEditorModel.class);
    $$$setupUI$$$();
    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    myNameField.setEnabled(myCaps.getRename().isAvailable());
    myUniqueBox.setEnabled(myCaps.getUnique().isAvailable());
  }

  @NotNull
  public DeTable getTable() {
    return myTableModel.getObject();
  }

  private void setupControls() {
    initSubscriptions();
    updateFromModel();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myMainPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  @NotNull
  public JComponent[] getFocusableComponents() {
    return new JComponent[] {myNameField, myUniqueBox, myTable.getTable()};
  }

  @NotNull
  public IndexEditorModel getIndexModel() {
    return myIndexModel;
  }

  @NotNull
  public ObjectEditorModel<DeIndex> getObjectModel() {
    return getIndexModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myIndexModel.getName());
    setValue(myUniqueBox, myIndexModel.isUnique());
    List<DatabaseIndexColumnEditor> items = ContainerUtil.newArrayList(myColumnsTableModel.getItems());
    int count = myIndexModel.getItemsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseIndexColumnEditor(this, myCaps.getColumnEditorCaps()));
      }
    }
    for (int i = 0; i < items.size(); i++) {
      items.get(i).updateFromModel(i);
    }
    myColumnsTableModel.setItems(items);
    myValid = true;
    for (DatabaseIndexColumnEditor item : items) {
      myValid &= item.isObjectValid();
    }
    updateColumnSubscriptions();
  }

  private void updateColumnSubscriptions() {
    Set<ColumnEditorModel> subs = ContainerUtil.newHashSet();
    for (DeIndex.Item item : myIndexModel.getItems()) {
      if (EditorModelUtil.isStub(item.column)) continue; // stub columns are not listened to

      ColumnEditorModel columnModel = myIndexModel.modelsCache.get(item.column, ColumnEditorModel.class);
      if (!mySubscribedColumns.containsKey(columnModel)) {
        Disposable holder = new Disposable() {
          @Override
          public void dispose() {
          }
        };
        Disposer.register(this, holder);
        columnModel.addListener(myChangeListener, holder);
        mySubscribedColumns.put(columnModel, holder);
      }
      subs.add(columnModel);
    }
    for (Map.Entry<ColumnEditorModel, Disposable> column : ContainerUtil.newArrayList(mySubscribedColumns.entrySet())) {
      if (subs.contains(column.getKey())) continue;

      Disposer.dispose(column.getValue());
      mySubscribedColumns.remove(column.getKey());
    }
  }

  private void initSubscriptions() {
    myIndexModel.addListener(myChangeListener, this);

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (!myUpdating) {
          myIndexModel.setName(myNameField.getText());
          myIndexModel.commit();
        }
      }
    });

    myUniqueBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        if (!myUpdating) {
          myIndexModel.setUnique(myUniqueBox.isSelected());
          myIndexModel.commit();
        }
      }
    });

    myTableModel.addListener(myChangeListener, this);
  }

  private void createUIComponents() {
    myColumnsTableModel = DatabaseEditorUtil.createTableModel(myIndexModel, new DatabaseEditorUtil.EditorModelHelper<DatabaseIndexColumnEditor>() {
      @Nullable
      @Override
      public DatabaseIndexColumnEditor createRow() {
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        items.add(new DeIndex.Item(getTable().columns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : getTable().columns.get(0),
                                   DasIndex.Sorting.NONE));
        myIndexModel.setItems(items);
        return new DatabaseIndexColumnEditor(DatabaseIndexEditor.this, myCaps.getColumnEditorCaps());
      }

      @Override
      public boolean removeRow(DatabaseIndexColumnEditor item, int idx) {
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        items.remove(idx);
        myIndexModel.setItems(items);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseIndexColumnEditor item0, int idx0, DatabaseIndexColumnEditor item1, int idx1) {
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        DeIndex.Item tmp = items.get(idx0);
        items.set(idx0, items.get(idx1));
        items.set(idx1, tmp);
        myIndexModel.setItems(items);
        return true;
      }
    }, true);
    // the view itself is not used afterwards
    TableView<DatabaseIndexColumnEditor> view = new TableView<DatabaseIndexColumnEditor>();
    view.setModelAndUpdateColumns(myColumnsTableModel);

    myTable = DatabaseEditorUtil.createTableWithEditor(myColumnsTableModel, this, -1, JBUI.scale(300), null);
    myTablePanel = new JPanel(new BorderLayout());
    JPanel panel = ToolbarDecorator.createDecorator(myTable.getTable()).setToolbarPosition(ActionToolbarPosition.LEFT).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(panel, myTable.getTable());
    myTablePanel.add(panel, BorderLayout.CENTER);
  }

  public int getIndex(@NotNull DatabaseIndexColumnEditor editor) {
    return myColumnsTableModel.getItems().indexOf(editor);
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    res.append(myIndexModel.getName());
    if (myIndexModel.isUnique()) res.append(" UNIQUE");
    res.append(" INDEX ");
    res.append(getIndex().getTableName());
    res.append(" (");
    int idx = 0;
    for (DeIndex.Item item : myIndexModel.getItems()) {
      if (idx != 0) {
        res.append(", ");
      }
      res.appendRef(getObjectName(item.column), isGood(item.column));
      if (item.sorting == DasIndex.Sorting.ASCENDING) {
        res.append(" ASC");
      }
      else if (item.sorting == DasIndex.Sorting.DESCENDING) {
        res.append(" DESC");
      }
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
  public DeIndex getIndex() {
    return myIndexModel.getObject();
  }

  @NotNull
  public JCheckBox getUniqueCheckBox() {
    return myUniqueBox;
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public ListTableModel<DatabaseIndexColumnEditor> getColumnsListModel() {
    return myColumnsTableModel;
  }

  @NotNull
  @Override
  public EditorModelBase getModel() {
    return getObjectModel();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myMainPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myTablePanel, new GridConstraints(1, 1, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Columns:");
    jBLabel2.setDisplayedMnemonic('C');
    jBLabel2.setDisplayedMnemonicIndex(0);
    myMainPanel.add(jBLabel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNameField = new JTextField();
    myNameField.setColumns(15);
    myMainPanel.add(myNameField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUniqueBox = new JBCheckBox();
    myUniqueBox.setText("Unique");
    myUniqueBox.setMnemonic('U');
    myUniqueBox.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myUniqueBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    jBLabel1.setLabelFor(myNameField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
