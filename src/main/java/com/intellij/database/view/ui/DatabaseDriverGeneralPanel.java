/*
 * Swing panel that edits a database driver's general settings: the driver class, the dialect, the
 * URL templates, the auto-commit and auto-sync options and the classpath. The constructor builds
 * the widgets through $$$setupUI$$$, which first calls createUIComponents to make the custom parts
 * and then lays everything out on a grid. reset copies the driver held by the configurable into
 * the widgets, and saveDriver writes the widgets back into a given driver. When the classpath
 * panel reports a change, the class combo is emptied and refilled from a background scan for
 * java.sql.Driver inheritors. The driver's own class is then re-added and selected on the UI
 * thread.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.util.ClassInheritorsScanner;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.HideableDecorator;
import com.intellij.ui.JBColor;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

public class DatabaseDriverGeneralPanel {
  private JComponent myTemplatesComponent;
  private JCheckBox myAutoCommitCheckBox;
  private JCheckBox myAutoSyncCheckBox;
  private JPanel myClasspathComponent;
  private JPanel myPanel;
  private JBScrollPane myScrollPane;
  private JComboBox myClassName;
  private JComboBox myDialect;
  private TemplatesTable myTemplatesTable;

  private final DatabaseDriverConfigurable myConfigurable;
  private DriverClasspathPanel myClasspathPanel;
  private final ClassInheritorsScanner myScanner;

  public DatabaseDriverGeneralPanel(@NotNull DatabaseDriverConfigurable configurable) {
    myConfigurable = configurable;
    // The scanner looks for implementations of java.sql.Driver and is registered with the
    // configurable's disposer, so it is released together with the configurable.
    myScanner = new ClassInheritorsScanner(myConfigurable.getProject(), Driver.class);
    Disposer.register(myConfigurable, myScanner);
    // This must run before the next line, because myScrollPane and its content panel are only
    // assigned inside $$$setupUI$$$.
    $$$setupUI$$$();
    ((JComponent)myScrollPane.getViewport().getView()).setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    myScrollPane.setBorder(null);
  }

  /**
   * Builds a collapsible "URL templates" section around a toolbar-decorated table and returns the
   * outer panel. The model is editable only when the driver is not predefined, and for predefined
   * drivers the add, remove and move actions are also disabled. Every table edit calls
   * fireStateChanged on the configurable.
   */
  private JComponent createUrlTemplatesPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    myTemplatesTable = new TemplatesTable(
      new StringRowTableModel(new String[]{"Name", "Template"}, !myConfigurable.getDriver().isPredefined()));
    myTemplatesTable.getTemplateModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        myConfigurable.fireStateChanged();
      }
    });
    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myTemplatesTable);
    // 150 by 120 pixels serves as both the minimum and preferred size of the decorated table
    // panel, and for predefined drivers also as the table's minimum size.
    Dimension pref = new Dimension(150, 120);
    if (myConfigurable.getDriver().isPredefined()) {
      decorator.disableAddAction();
      decorator.disableRemoveAction();
      decorator.disableUpDownActions();
      myTemplatesTable.setMinimumSize(pref);
    }
    JPanel tablePanel = decorator.createPanel();
    tablePanel.setMinimumSize(pref);
    tablePanel.setPreferredSize(pref);

    HideableDecorator artifactsDecorator = new HideableDecorator(panel, "URL templates", false);
    artifactsDecorator.setContentComponent(tablePanel);
    // The section starts collapsed, so the table shows only after the user expands it.
    artifactsDecorator.setOn(false);
    return panel;
  }

  /**
   * Creates the components that $$$setupUI$$$ places on the grid, so it has to run before any
   * layout code that reads these fields. The templates panel is made before the predefined check
   * below, because that check recolours myTemplatesTable, which createUrlTemplatesPanel assigns.
   */
  private void createUIComponents() {
    myClassName = new ComboBox();
    myTemplatesComponent = createUrlTemplatesPanel();
    myDialect = new ComboBox();
    myDialect.setEditable(false);
    DbImplUtil.initLanguageComboBox(myDialect, true);

    myClassName.setEditable(false);

    if (myConfigurable.getDriver().isPredefined()) {
      Color inactive = UIUtil.getPanelBackground();
      myTemplatesTable.setBackground(inactive);
    }

    myClasspathPanel = new DriverClasspathPanel(myConfigurable.getProject(), myConfigurable.getDriver(), null, myConfigurable.getController());
    Disposer.register(myConfigurable, myClasspathPanel);
    // On each classpath change the combo is cleared and the current classpath files are scanned.
    // Each class found goes through newClassConsumer, and once the scan is processed the driver's
    // configured class is added and selected.
    myClasspathPanel.setOnUpdate(new Runnable() {
      @Override
      public void run() {
        resetClassField();
        // The modality is captured here on the calling thread so the later invokeLater can run
        // while the current modal dialog stays open.
        final ModalityState modality = ModalityState.current();
        myScanner.scanClasses(SimpleClasspathElementFactory.convertToFiles(myClasspathPanel.getClasspath()), newClassConsumer())
          .doWhenProcessed(new Runnable() {
            @Override
            public void run() {
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                  addDefaultAndSelectClassField();
                }
              }, modality);
            }
          });
      }
    });


    myClasspathComponent = myClasspathPanel.createComponent(true);
  }

  /**
   * Removes every entry, including the driver's own class, so a later
   * addDefaultAndSelectClassField call is needed to restore a selection.
   */
  protected void resetClassField() {
    myClassName.removeAllItems();
  }

  /**
   * Adds the driver's configured class only when the combo does not list it yet, so a class the
   * scan already found is not duplicated. For example, if the scan added "org.h2.Driver" and that
   * is also the configured class, it is only selected, not added again.
   */
  protected void addDefaultAndSelectClassField() {
    String text = myConfigurable.getDriver().getDriverClass();
    if (((DefaultComboBoxModel)myClassName.getModel()).getIndexOf(text) < 0) {
      myClassName.addItem(text);
    }
    // This selects the driver's class by name, since scan results queued earlier may already sit
    // ahead of it; a driver without a class takes the first class found.
    Object selected = StringUtil.isEmpty(text) ? myClassName.getModel().getElementAt(0) : text;
    myClassName.getEditor().setItem(selected);
    myClassName.setSelectedItem(selected);
  }

  /**
   * Returns a consumer that adds each found class name on the UI thread, in the modality captured
   * when the consumer was created. Names already in the combo are skipped, so repeated scan hits
   * leave a single entry.
   */
  protected Consumer<String> newClassConsumer() {
    final ModalityState modality = ModalityState.current();
    return new Consumer<String>() {
      @Override
      public void consume(final String s) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            if (((DefaultComboBoxModel)myClassName.getModel()).getIndexOf(s) < 0) {
              myClassName.addItem(s);
            }
          }
        }, modality);
      }
    };
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public String getDriverClass() {
    // String.valueOf turns the selected item into text, so with nothing selected this returns the
    // string "null".
    return String.valueOf(myClassName.getSelectedItem());
  }

  /**
   * Loads the configurable's driver into the widgets. The class combo is rebuilt from just the
   * configured class, and the template rows are replaced rather than appended. The dialect is
   * looked up by its id, and the classpath panel is refreshed last.
   */
  public void reset() {
    DatabaseDriverImpl driver = myConfigurable.getDriver();

    resetClassField();
    addDefaultAndSelectClassField();

    myTemplatesTable.getTemplateModel().clear();
    for (UrlTemplate template : driver.getUrlTemplates()) {
      myTemplatesTable.getTemplateModel().addNewRow(new String[]{template.getName(), template.getTemplate()});
    }
    String driverDialect = driver.getDialect();
    myDialect.setSelectedItem(Language.findLanguageByID(driverDialect));
    myAutoCommitCheckBox.setSelected(driver.getOption(DatabaseDriver.OPTION_AUTO_COMMIT));
    myAutoSyncCheckBox.setSelected(driver.getOption(DatabaseDriver.OPTION_AUTO_SYNC));
    myClasspathPanel.updateClasspath();
  }

  /**
   * Copies the widget state into the given driver. Template rows with an empty name are dropped: a
   * row {"", "jdbc:h2:mem"} is not saved, while {"Default", "jdbc:h2:mem"} becomes one
   * UrlTemplate.
   */
  public void saveDriver(@NotNull DatabaseDriverImpl driver) {
    driver.setDriverClass(getDriverClass());

    // The row count gives the capacity, an upper bound because rows with no name are skipped.
    List<UrlTemplate> templates = new ArrayList<UrlTemplate>(myTemplatesTable.getTemplateModel().getRowCount());
    for (String[] row : myTemplatesTable.getTemplateModel().getRows()) {
      if (!StringUtil.isEmpty(row[0])) {
        templates.add(new UrlTemplate(row[0], row[1]));
      }
    }
    driver.setURLTemplates(templates);

    Object dialect = myDialect.getSelectedItem();
    // A selection that is not a Language, such as no selection at all, stores a null dialect.
    driver.setDialect(dialect instanceof Language ? ((Language)dialect).getID() : null);

    driver.setOption(DatabaseDriver.OPTION_AUTO_COMMIT, myAutoCommitCheckBox.isSelected());
    driver.setOption(DatabaseDriver.OPTION_AUTO_SYNC, myAutoSyncCheckBox.isSelected());

    driver.setClasspathElements(myClasspathPanel.getClasspath());
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    final JPanel rootPanel = myPanel = new JPanel();
    rootPanel.setLayout(new BorderLayout(0, 0));
    final JBScrollPane scrollPane = myScrollPane = new JBScrollPane();
    scrollPane.setHorizontalScrollBarPolicy(30);
    rootPanel.add(scrollPane, BorderLayout.CENTER);
    final JPanel content = new JPanel();
    content.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    scrollPane.setViewportView(content);
    content.add(myTemplatesComponent, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 3, null, null, null));
    content.add(myClasspathComponent, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel classLabel = new JLabel();
    classLabel.setText("Class:");
    content.add(classLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    content.add(myClassName, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel dialectLabel = new JBLabel();
    dialectLabel.setText("Dialect:");
    content.add(dialectLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    content.add(myDialect, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer dialectSpacer = new Spacer();
    content.add(dialectSpacer, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JPanel optionsPanel = new JPanel();
    optionsPanel.setLayout(new FlowLayout(0, 0, 0));
    content.add(optionsPanel, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, null, null));
    // The titled border has no title and wraps an empty border, so it only adds a 12-pixel gap
    // below the checkboxes.
    optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JCheckBox autoCommitBox = myAutoCommitCheckBox = new JCheckBox();
    autoCommitBox.setText("Auto commit");
    optionsPanel.add(autoCommitBox);
    final JCheckBox autoSyncBox = myAutoSyncCheckBox = new JCheckBox();
    autoSyncBox.setText("Auto sync");
    optionsPanel.add(autoSyncBox);
    final Spacer bottomSpacer = new Spacer();
    content.add(bottomSpacer, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {return myPanel;}

  /**
   * Table of name and template rows, where the template column is edited in a FieldPanel.
   */
  private static class TemplatesTable extends JBTable {
    public TemplatesTable(@NotNull StringRowTableModel model) {
      super(model);
      // The row height comes from the editor component's minimum height plus the row margin, so an
      // editing row fits the FieldPanel without clipping.
      setRowHeight(new MyTableCellEditor().getTableCellEditorComponent(this, "", true, 1, 1).getMinimumSize().height + getRowMargin());
      getColumnModel().getColumn(0).setMinWidth(100);
      // The very large preferred width makes the template column take nearly all the spare width,
      // while the name column keeps at least 100 pixels.
      getColumnModel().getColumn(1).setPreferredWidth(10000);
      setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Enter end the edit even while focus sits in the
      // editor's inner text field.
      getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "stopEditing");
      getActionMap().put("stopEditing", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          TableUtil.stopEditing(TemplatesTable.this);
        }
      });
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // A double click below the last row (rowAtPoint returns -1) first commits any edit in
          // progress, then appends a row and starts editing its name cell.
          if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) == -1) {
            TableUtil.stopEditing(TemplatesTable.this);
            getTemplateModel().addRow();
            int index = getTemplateModel().getRowCount() - 1;
            setRowSelectionInterval(index, index);
            setColumnSelectionInterval(0, 0);
            editCellAt(index, 0);
          }
        }
      });
    }

    @NotNull
    public StringRowTableModel getTemplateModel() {
      // This calls super.getModel() because getModel is overridden to call this method, and
      // calling it here would recurse without end.
      return (StringRowTableModel)super.getModel();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
      // The name column uses the default editor, while the template column gets a new
      // MyTableCellEditor on each call.
      return column == 0 ? super.getCellEditor(row, column) : new MyTableCellEditor();
    }

    @Override
    @NotNull
    public TableModel getModel() {
      return getTemplateModel();
    }
  }

  private static class MyTableCellEditor extends AbstractTableCellEditor {
    private final FieldPanel myEditor = new FieldPanel(null, "Edit template", null, null);

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The cell value is turned into text with String.valueOf before it is put into the field.
      myEditor.setText(StringUtil.notNullize(String.valueOf(value)));
      myEditor.getTextField().setBorder(new LineBorder(JBColor.BLACK));
      myEditor.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          // Focus that lands on the FieldPanel is passed to its text field so that typing goes
          // straight into the template text.
          myEditor.getTextField().requestFocusInWindow();
        }
      });
      return myEditor;
    }

    @Override
    public Object getCellEditorValue() {
      // The committed value is the field's current text, which saveDriver later reads from the
      // model as row[1].
      return myEditor.getText();
    }
  }
}
