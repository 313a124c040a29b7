package com.intellij.database.view.editors;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.JBListTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseForeignKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final TableEditorModel myTableModel;
  private JTextField myNameField;
  private JPanel myMainPanel;
  private JPanel myTablePanel;
  private DatabaseTableRefEditor myTargetEditor;
  private EditorTextField myTargetEditorComponent;
  private JComboBox myUpdateRule;
  private JComboBox myDeleteRule;
  private JComboBox myDeferrability;
  private JPanel myUpdateRuleWrapper;
  private JPanel myDeleteRuleWrapper;
  private JPanel myDeferrabilityWrapper;
  private ListTableModel<DatabaseForeignKeyRefEditor> myRefsTableModel;
  private final ForeignKeyEditorModel myForeignKeyModel;
  private final DatabaseEditorCapabilities.ForeignKeyEditorCaps myCaps;
  private EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      updateUi();
    }
  };
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();
  private JBListTable myTable;
  private boolean myValid;

  public DatabaseForeignKeyEditor(@NotNull DatabaseEditorState state, @NotNull ForeignKeyEditorModel model, @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps caps) {
    super(state);
    myForeignKeyModel = model;
    myCaps = caps;
    myTargetEditor = new DatabaseTableRefEditor(myForeignKeyModel.getModel(), getContext());
    myTableModel = myForeignKeyModel.modelsCache.get(myForeignKeyModel.getTable(), TableEditorModel.class);
    $$$setupUI$$$();
    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    myNameField.setEnabled(myCaps.getRename().isAvailable());
    myUpdateRule.setEnabled(myCaps.getUpdateRule().isAvailable());
    myDeleteRule.setEnabled(myCaps.getDeleteRule().isAvailable());
    myDeferrability.setEnabled(myCaps.getDeferrability().isAvailable());
    myUpdateRuleWrapper.setVisible(myCaps.getUpdateRule().isSupported());
    myDeleteRuleWrapper.setVisible(myCaps.getDeleteRule().isSupported());
    myDeferrabilityWrapper.setVisible(myCaps.getDeferrability().isSupported());
  }

  public @NotNull DeTable getTable() {
    return myTableModel.getObject();
  }

  public @Nullable DeTable getTargetTable() {
    return myForeignKeyModel.getTargetTable();
  }

  private void setupControls() {
    initSubscriptions();
    updateFromModel();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  public @NotNull JComponent[] getFocusableComponents() {
    return new JComponent[]{myNameField, myTargetEditorComponent.getFocusTarget(), myUpdateRule, myDeleteRule, myDeferrability,
      myTable.getTable()};
  }

  public @NotNull ForeignKeyEditorModel getForeignKeyModel() {
    return myForeignKeyModel;
  }

  public @NotNull ObjectEditorModel<DeForeignKey> getObjectModel() {
    return getForeignKeyModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myForeignKeyModel.getName());
    myDeferrability.setSelectedItem(myForeignKeyModel.getDeferrability());
    myDeleteRule.setSelectedItem(myForeignKeyModel.getDeleteRule());
    myUpdateRule.setSelectedItem(myForeignKeyModel.getUpdateRule());
    myTargetEditor.setObject(myForeignKeyModel.getTargetTable());
    List<DatabaseForeignKeyRefEditor> items = ContainerUtil.newArrayList(myRefsTableModel.getItems());
    int count = myForeignKeyModel.getRefsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseForeignKeyRefEditor(this));
      }
    }
    for (int i = 0; i < items.size(); i++) {
      items.get(i).updateFromModel(i);
    }
    myRefsTableModel.setItems(items);
    myValid = myForeignKeyModel.getTargetTable() != null && !EditorModelUtil.isStub(myForeignKeyModel.getTargetTable());
    for (DatabaseForeignKeyRefEditor foreignKeyRefEditor : items) {
      myValid &= foreignKeyRefEditor.isObjectValid();
    }
    updateColumnSubscriptions();
    myTable.getTable().revalidate();
    myTable.getTable().repaint();
  }

  private @NotNull ColumnEditorModel subscribeColumn(@NotNull DeColumn col) {
    ColumnEditorModel m = getObjectModel().modelsCache.get(col, ColumnEditorModel.class);
    if (!mySubscribedColumns.containsKey(m)) {
      Disposable holder = new Disposable() {
        @Override
        public void dispose() {
        }
      };
      Disposer.register(this, holder);
      m.addListener(myChangeListener, holder);
      mySubscribedColumns.put(m, holder);
    }
    return m;
  }

  private void updateColumnSubscriptions() {
    Set<ColumnEditorModel> subs = ContainerUtil.newHashSet();
    for (DeForeignKey.Ref ref : myForeignKeyModel.getRefs()) {
      if (!EditorModelUtil.isStub(ref.ref)) {
        subs.add(subscribeColumn(ref.ref));
      }
      if (!EditorModelUtil.isStub(ref.target)) {
        subs.add(subscribeColumn(ref.target));
      }
    }
    for (Map.Entry<ColumnEditorModel, Disposable> o : ContainerUtil.newArrayList(mySubscribedColumns.entrySet())) {
      if (subs.contains(o.getKey())) {
        continue;
      }
      Disposer.dispose(o.getValue());
      mySubscribedColumns.remove(o.getKey());
    }
  }

  public @NotNull List<DeColumn> getTargetTableColumns() {
    return getTargetTable() == null ? Collections.<DeColumn>emptyList() : getTargetTable().columns;
  }

  private void initSubscriptions() {
    myForeignKeyModel.addListener(myChangeListener, this);

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (!myUpdating) {
          myForeignKeyModel.setName(myNameField.getText());
          myForeignKeyModel.commit();
        }
      }
    });

    myTargetEditor.getEditor().addDocumentListener(new com.intellij.openapi.editor.event.DocumentAdapter() {
      @Override
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent event) {
        if (!myUpdating) {
          DeTable target = myTargetEditor.getObjectOrStub(null);
          myForeignKeyModel.setTargetTable(target);
          myForeignKeyModel.commit();
        }
      }
    });

    myDeferrability.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setDeferrability((DasForeignKey.Deferrability)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    myUpdateRule.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setUpdateRule((DasForeignKey.RuleAction)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    myDeleteRule.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setDeleteRule((DasForeignKey.RuleAction)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    myTableModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updateUi();
      }
    }, this);
  }

  private void createUIComponents() {
    myRefsTableModel = DatabaseEditorUtil.createTableModel(myForeignKeyModel, new DatabaseEditorUtil.EditorModelHelper<DatabaseForeignKeyRefEditor>() {
      @Override
      public @Nullable DatabaseForeignKeyRefEditor createRow() {
        List<DeForeignKey.Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        List<DeColumn> refColumns = getTable().columns;
        List<DeColumn> targetColumns = getTargetTableColumns();
        refs.add(
          new DeForeignKey.Ref(refColumns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : refColumns.get(0),
                               targetColumns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : targetColumns.get(0)));
        myForeignKeyModel.setRefs(refs);
        return new DatabaseForeignKeyRefEditor(DatabaseForeignKeyEditor.this);
      }

      @Override
      public boolean removeRow(DatabaseForeignKeyRefEditor o, int idx) {
        List<DeForeignKey.Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        refs.remove(idx);
        myForeignKeyModel.setRefs(refs);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseForeignKeyRefEditor item0, int idx0, DatabaseForeignKeyRefEditor item1, int idx1) {
        List<DeForeignKey.Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        DeForeignKey.Ref tmp = refs.get(idx0);
        refs.set(idx0, refs.get(idx1));
        refs.set(idx1, tmp);
        myForeignKeyModel.setRefs(refs);
        return true;
      }
    }, true);
    myTable = DatabaseEditorUtil.createTableWithEditor(
      myRefsTableModel,
      this,
      -1,
      JBUI.scale(300),
      null
    );
    myTablePanel = new JPanel(new BorderLayout());
    JPanel toolbarDecorator =
      ToolbarDecorator.createDecorator(myTable.getTable()).setToolbarPosition(ActionToolbarPosition.LEFT).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(toolbarDecorator, myTable.getTable());
    myTablePanel.add(toolbarDecorator, BorderLayout.CENTER);

    myTargetEditorComponent = myTargetEditor.getEditor();
    myUpdateRule = new EmbComboBox(new DefaultComboBoxModel(myCaps.getUpdateRule().values()));
    myUpdateRule.setRenderer(EmbComboBox.ENUM_RENDERER);
    myDeleteRule = new EmbComboBox(new DefaultComboBoxModel(myCaps.getDeleteRule().values()));
    myDeleteRule.setRenderer(EmbComboBox.ENUM_RENDERER);
    myDeferrability = new EmbComboBox(new DefaultComboBoxModel(myCaps.getDeferrability().values()));
    myDeferrability.setRenderer(EmbComboBox.ENUM_RENDERER);
  }

  public int getIndex(@NotNull DatabaseForeignKeyRefEditor editor) {
    return myRefsTableModel.getItems().indexOf(editor);
  }

  @Override
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DeForeignKey fk = myForeignKeyModel.getObject();
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    res.append(getObjectName(fk)).append(" FOREIGN KEY (");
    boolean first = true;
    for (DeForeignKey.Ref ref : fk.refs) {
      if (!first) res.append(", ");
      first = false;
      res.appendRef(getObjectName(ref.ref), isGood(ref.ref));
    }
    res.append(") REFERENCES ").appendRef(getObjectName(fk.target), !EditorModelUtil.isStub(fk.target));
    res.append(" (");
    first = true;
    for (DeForeignKey.Ref ref : fk.refs) {
      if (!first) res.append(", ");
      first = false;
      res.appendRef(getObjectName(ref.target), isGood(ref.target));
    }
    res.append(")");
    if (fk.deleteRule == DasForeignKey.RuleAction.CASCADE || fk.deleteRule == DasForeignKey.RuleAction.SET_NULL || fk.deleteRule == DasForeignKey.RuleAction.SET_DEFAULT) {
      res.append(" ON DELETE ").append(fk.deleteRule.toString().replace('_', ' '));
    }
    if (fk.updateRule == DasForeignKey.RuleAction.CASCADE || fk.updateRule == DasForeignKey.RuleAction.SET_NULL || fk.updateRule == DasForeignKey.RuleAction.SET_DEFAULT) {
      res.append(" ON UPDATE ").append(fk.updateRule.toString().replace('_', ' '));
    }
    if (fk.deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE) {
      res.append(" DEFERRABLE");
    }
    if (fk.deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED) {
      res.append(" INITIALLY DEFERRED");
    }
    return res.build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  public @NotNull DeForeignKey getForeignKey() {
    return getForeignKeyModel().getObject();
  }

  public @NotNull JTextField getNameEditor() {
    return myNameField;
  }

  public @NotNull EditorTextField getTargetEditor() {
    return myTargetEditor.getEditor();
  }

  public @NotNull ListTableModel<DatabaseForeignKeyRefEditor> getRefListModel() {
    return myRefsTableModel;
  }

  public @NotNull JComboBox getUpdateRuleEditor() {
    return myUpdateRule;
  }

  public @NotNull JComboBox getDeleteRuleEditor() {
    return myDeleteRule;
  }

  public @NotNull JComboBox getDeferrabilityEditor() {
    return myDeferrability;
  }

  public @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  public @NotNull EditorModelBase getModel() {
    return getObjectModel();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * <<<<<<< IMPORTANT!! >>>>>>>
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(myTablePanel, new GridConstraints(1, 1, 8, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW |
                                                      GridConstraints.SIZEPOLICY_WANT_GROW,
                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                      null, null));
    final JBLabel label1 = new JBLabel();
    label1.setText("Name:");
    label1.setDisplayedMnemonic('N');
    label1.setDisplayedMnemonicIndex(0);
    myMainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                                 null));
    final JBLabel label2 = new JBLabel();
    label2.setText("Columns:");
    label2.setDisplayedMnemonic('C');
    label2.setDisplayedMnemonicIndex(0);
    myMainPanel.add(label2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(panel1, new GridConstraints(1, 0, 7, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(
        200, -1), null));
    myNameField = new JTextField();
    myNameField.setColumns(15);
    panel1.add(myNameField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myTargetEditorComponent, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                            GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel label3 = new JBLabel();
    label3.setText("Target table:");
    label3.setDisplayedMnemonic('T');
    label3.setDisplayedMnemonicIndex(0);
    panel1.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUpdateRuleWrapper = new JPanel();
    myUpdateRuleWrapper.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.add(myUpdateRuleWrapper, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                        null, null));
    final JBLabel label4 = new JBLabel();
    label4.setText("Update rule:");
    label4.setDisplayedMnemonic('U');
    label4.setDisplayedMnemonicIndex(0);
    myUpdateRuleWrapper.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                        null));
    myUpdateRuleWrapper.add(myUpdateRule, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                              GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null));
    myDeleteRuleWrapper = new JPanel();
    myDeleteRuleWrapper.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.add(myDeleteRuleWrapper, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                        null, null));
    final JBLabel label5 = new JBLabel();
    label5.setText("Delete rule:");
    label5.setDisplayedMnemonic('D');
    label5.setDisplayedMnemonicIndex(0);
    myDeleteRuleWrapper.add(label5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                        null));
    myDeleteRuleWrapper.add(myDeleteRule, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                              GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null));
    myDeferrabilityWrapper = new JPanel();
    myDeferrabilityWrapper.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(myDeferrabilityWrapper, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel label6 = new JBLabel();
    label6.setText("Deferrability:");
    label6.setDisplayedMnemonic('D');
    label6.setDisplayedMnemonicIndex(0);
    myDeferrabilityWrapper.add(label6, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                           null));
    myDeferrabilityWrapper.add(myDeferrability, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER,
                                                                    GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    label1.setLabelFor(myNameField);
    label2.setLabelFor(myNameField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
