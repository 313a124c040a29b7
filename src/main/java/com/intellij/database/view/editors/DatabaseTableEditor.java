/*
 * Swing editor for one database table, with a name field, a comment field plus comment button, and
 * a tabbed pane that hosts four sub-editors (columns, keys, indices, foreign keys), each a
 * TabProvider. The constructor builds the widgets, creates the sub-editors, applies the
 * capabilities that decide which tabs and controls exist, then subscribes listeners and loads
 * values from the model. Typing in the name or comment field writes into the TableEditorModel and
 * commits it. A model change calls updateUi, and the inherited myUpdating flag makes the field
 * listeners ignore text changes while it is set.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The UI fields below are assigned only in $$$setupUI$$$, which the constructor runs before
 * anything reads them.
 */
public class DatabaseTableEditor extends DatabaseEditorBaseEx {
  private JTextField myTableNameField;
  private JLabel myTableNameLabel;
  private JPanel myMainPanel;
  private JComponent myTabsPanel;
  private JPanel myCommentHolder;
  private JPanel myCommentPanel;
  private JLabel myCommentLabel;
  private JBTextField myCommentField;
  private TabbedPaneWrapper myTabs;
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
  private final TableEditorModel myTableModel;
  private final DatabaseTableColumnsEditor myColumnsEditor;
  private final DatabaseTableKeysEditor myTableKeysEditor;
  private final DatabaseTableIndicesEditor myIndicesEditor;
  private final DatabaseTableForeignKeysEditor myForeignKeysEditor;
  /**
   * The insertion order in the constructor fixes the tab order: columns, keys, indices, foreign
   * keys.
   */
  private final List<TabProvider> myTabProviders = ContainerUtil.newArrayList();

  /**
   * Dispatches on the runtime type of the object, selects the owning tab, then delegates to that
   * sub-editor; any other DeObject type returns null without changing the selected tab.
   */
  public @Nullable DatabaseEditorBaseEx startItemEditing(@NotNull DeObject exported) {
    if (exported instanceof DeColumn) {
      myTabs.setSelectedComponent(myColumnsEditor.getComponent());
      return myColumnsEditor.startItemEditing((DeColumn)exported);
    }
    else if (exported instanceof DeIndex) {
      myTabs.setSelectedComponent(myIndicesEditor.getComponent());
      return myIndicesEditor.startItemEditing((DeIndex)exported);
    }
    else if (exported instanceof DeForeignKey) {
      myTabs.setSelectedComponent(myForeignKeysEditor.getComponent());
      return myForeignKeysEditor.startItemEditing((DeForeignKey)exported);
    }
    else if (exported instanceof DeTableKey) {
      myTabs.setSelectedComponent(myTableKeysEditor.getComponent());
      return myTableKeysEditor.startItemEditing((DeTableKey)exported);
    }

    return null;
  }

  /**
   * Matches the selected tab by identity against each sub-editor's component and asks that
   * sub-editor for its active editor. chooseNotNull falls back to this editor when no tab matches
   * or the sub-editor returns null, e.g. when nothing is selected inside the foreign keys tab.
   */
  public @NotNull DatabaseEditorBaseEx getActiveEditor() {
    final JComponent tab = myTabs.getSelectedComponent();
    DatabaseEditorBaseEx res = null;
    if (tab == myColumnsEditor.getComponent()) {
      res = myColumnsEditor.getActiveEditor();
    } else if (tab == myIndicesEditor.getComponent()) {
      res = myIndicesEditor.getActiveEditor();
    } else if (tab == myForeignKeysEditor.getComponent()) {
      res = myForeignKeysEditor.getActiveEditor();
    } else if (tab == myTableKeysEditor.getComponent()) {
      res = myTableKeysEditor.getActiveEditor();
    }
    return ObjectUtils.chooseNotNull(res, this);
  }

  @SuppressWarnings("ConstantConditions")
  public DatabaseTableEditor(@NotNull DatabaseEditorState state, @NotNull DatabaseEditorCapabilities.TableEditorCaps caps, @NotNull TableEditorModel tableModel) {
    super(state);
    myCaps = caps;
    myTableModel = tableModel;
    // Must run first: every UI field used below, including myTabs, is created here.
    $$$setupUI$$$();
    // The button is the only child added to myCommentHolder, which applyCaps relies on when it
    // reads getComponent(0).
    JButton commentBtn = DatabaseObjectCommentEditor.createButton(getContext(), myTableModel, myTableNameField);
    myCommentHolder.add(commentBtn, BorderLayout.CENTER);
    myTableNameLabel.setLabelFor(myTableNameField);

    // All four sub-editors must exist before applyCaps and refillTabs, which read their components
    // and enabled flags.
    myColumnsEditor = new DatabaseTableColumnsEditor(this, myCaps);
    myTableKeysEditor = new DatabaseTableKeysEditor(this, myCaps);
    myIndicesEditor = new DatabaseTableIndicesEditor(this, myCaps);
    myForeignKeysEditor = new DatabaseTableForeignKeysEditor(this, myCaps);

    myTabProviders.add(myColumnsEditor);
    myTabProviders.add(myTableKeysEditor);
    myTabProviders.add(myIndicesEditor);
    myTabProviders.add(myForeignKeysEditor);

    applyCaps();

    // expandAndFilter neither returns nor descends into JTable nodes, so tables and their children
    // keep their own focus handling; every other JComponent under the tabs is reset.
    for (JComponent c : UIUtil.uiTraverser().withRoot(myTabs.getComponent()).expandAndFilter(Conditions.not(Conditions.instanceOf(JTable.class))).filter(JComponent.class)) {
      //keep focus traversal from cycling inside nested containers of the tabs (tables excluded)
      c.setFocusCycleRoot(false);
      c.setFocusTraversalPolicy(null);
    }

    // Listeners are attached before the first load, so updateFromModel's writes to the fields pass
    // through the myUpdating check.
    initSubscriptions();
    updateFromModel();
  }

  /**
   * "Supported" controls visibility and "available" controls enabled state. The keys tab is not
   * gated here and keeps its default enabled flag of true.
   */
  protected void applyCaps() {
    myCommentHolder.setVisible(myCaps.getComment().isSupported());
    myCommentHolder.getComponent(0).setEnabled(myCaps.getComment().isAvailable());
    myCommentPanel.setVisible(myCaps.getComment().isSupported());
    myCommentLabel.setVisible(myCaps.getComment().isSupported());

    myTableNameField.setEnabled(myCaps.getRename().isAvailable());

    // Enabled flags must be set before refillTabs, which adds only enabled providers.
    myColumnsEditor.setTabEnabled(myCaps.getColumns().isSupported());
    myIndicesEditor.setTabEnabled(myCaps.getIndices().isSupported());
    myForeignKeysEditor.setTabEnabled(myCaps.getForeignKeys().isSupported());

    refillTabs();
  }

  public void initSubscriptions() {
    myTableNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Ignores text set during a model refresh, so loading values does not write them back into
        // the model.
        if (myUpdating) return;
        myTableModel.setName(myTableNameField.getText());
        // Commits on every edit, including one that leaves the name empty; validate reports that
        // case.
        myTableModel.commit();
      }
    });
    myCommentField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (myUpdating) return;
        // nullize makes empty and null compare equal: a model comment of null and an empty field
        // give null and null, so nothing is committed.
        String newVal = StringUtil.nullize(myCommentField.getText());
        String oldVal = StringUtil.nullize(myTableModel.getComment());
        if (Comparing.equal(oldVal, newVal)) return;
        myTableModel.setComment(newVal);
        myTableModel.commit();
      }
    });
    // Any model change, including one committed by the listeners above, refreshes the UI through
    // updateUi.
    myTableModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updateUi();
      }
    }, this);
  }

  @Override
  public @NotNull ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myTableNameField, getTableModel().getName());
    // A null model comment is shown as an empty field.
    setValue(myCommentField, StringUtil.notNullize(getTableModel().getComment()));
    myColumnsEditor.updateFromModel();
    myTableKeysEditor.updateFromModel();
    myIndicesEditor.updateFromModel();
    myForeignKeysEditor.updateFromModel();
    // Titles are refreshed after the sub-editors reload, because a provider's title may depend on
    // its data.
    updateTabTitles();
  }

  /**
   * Disabled providers are skipped because refillTabs never added their components, so
   * indexOfComponent would give -1.
   */
  protected void updateTabTitles() {
    for (TabProvider provider : myTabProviders) {
      if (!provider.isTabEnabled()) continue;
      myTabs.setTitleAt(myTabs.indexOfComponent(provider.getComponent()), provider.getTabTitle());
    }
  }

  /**
   * Rebuilds the tab list from the enabled providers in provider order and reselects the
   * previously selected component if it is still present. If it was removed, index is -1 and the
   * pane's default selection stays.
   */
  private void refillTabs() {
    JComponent prevComp = myTabs.getSelectedComponent();
    myTabs.removeAll();
    for (TabProvider provider : myTabProviders) {
      if (!provider.isTabEnabled()) continue;
      JComponent comp = provider.getComponent();
      myTabs.addTab(provider.getTabTitle(), comp);
    }
    int index = myTabs.indexOfComponent(prevComp);
    if (index != -1) myTabs.setSelectedIndex(index);
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myTableNameField;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  /**
   * Returns the first problem found, or null when the table is valid. A null or empty name is
   * checked first and points at the name field. Then, only for dialects without empty-table
   * support, a table with zero columns is rejected and points at the columns tab.
   */
  public ValidationInfo validate() {
    if (StringUtil.isEmpty(getTableModel().getName())) {
      return new ValidationInfo("'" + getTableModel().getName() + "' is not a valid table name", myTableNameField);
    }
    if (!getContext().getDialect().supportsEmptyTables() && getTableModel().getColumns().isEmpty()) {
      return new ValidationInfo("Empty table is not allowed", myColumnsEditor.getComponent());
    }
    return null;
  }

  /**
   * Runs at the start of $$$setupUI$$$, so myTabsPanel is non-null when it is added to the grid.
   */
  private void createUIComponents() {
    myTabs = new TabbedPaneWrapper(this);
    myTabsPanel = myTabs.getComponent();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  public @NotNull JTextField getNameEditor() {
    return myTableNameField;
  }

  public @NotNull DatabaseTableColumnsEditor getColumnsEditor() {
    return myColumnsEditor;
  }

  public @NotNull DatabaseTableIndicesEditor getIndicesEditor() {
    return myIndicesEditor;
  }

  public @NotNull DatabaseTableKeysEditor getKeysEditor() {
    return myTableKeysEditor;
  }

  public @NotNull DatabaseTableForeignKeysEditor getForeignKeysEditor() {
    return myForeignKeysEditor;
  }

  /**
   * Lays out a 3-row, 2-column grid: labels in row 0, the name field and comment panel in row 1,
   * and the tabs spanning both columns in row 2.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(myTabsPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
    JLabel tableNameLabel = new JLabel();
    myTableNameLabel = tableNameLabel;
    tableNameLabel.setText("Table:");
    tableNameLabel.setDisplayedMnemonic('B');
    // Index 2 of "Table:" is the 'b' that mnemonic 'B' underlines.
    tableNameLabel.setDisplayedMnemonicIndex(2);
    mainPanel.add(tableNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel commentPanel = new JPanel();
    myCommentPanel = commentPanel;
    commentPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(commentPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 7, 0, null, null, null));
    JPanel commentHolder = new JPanel();
    myCommentHolder = commentHolder;
    commentHolder.setLayout(new BorderLayout(0, 0));
    // The holder sits at EAST and the field at CENTER, so the comment button appears to the right
    // of the comment text.
    commentPanel.add(commentHolder, BorderLayout.EAST);
    JBTextField commentField = new JBTextField();
    myCommentField = commentField;
    commentPanel.add(commentField, BorderLayout.CENTER);
    JLabel commentLabel = new JLabel();
    myCommentLabel = commentLabel;
    commentLabel.setText("Comment:");
    commentLabel.setDisplayedMnemonic('C');
    commentLabel.setDisplayedMnemonicIndex(0);
    mainPanel.add(commentLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField tableNameField = new JTextField();
    myTableNameField = tableNameField;
    tableNameField.setText("");
    tableNameField.setColumns(0);
    mainPanel.add(tableNameField, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 0, null, null, null));
    tableNameLabel.setLabelFor(tableNameField);
    commentLabel.setLabelFor(commentField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Base for the sub-editors shown as tabs. The package-private enabled flag starts true, is set
   * by applyCaps, and is read by refillTabs and updateTabTitles.
   */
  public abstract static class TabProvider {
    /**
     * Border drawn on the bottom, left and right sides only, shared by subclasses through this
     * constant.
     */
    protected static final Border BORDER = IdeBorderFactory.createBorder(SideBorder.BOTTOM | SideBorder.LEFT | SideBorder.RIGHT);
    private boolean myTabEnabled = true;

    public abstract @NotNull JComponent getComponent();

    public abstract @NotNull String getTabTitle();

    void setTabEnabled(boolean enabled) {
      myTabEnabled = enabled;
    }

    boolean isTabEnabled() {
      return myTabEnabled;
    }
  }
}
