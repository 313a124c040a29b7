/*
 * Lays out three labelled text fields, two checkboxes and a bottom spacer in a six-row, two-column
 * grid, then fills them from the data source held by the configurable. Every later edit calls the
 * configurable's fireStateChanged so it can notice unsaved changes. saveData copies the widgets
 * back into a LocalDataSource. Text is trimmed and blank text is stored as null, while the
 * constructor shows null as empty text, so an untouched null value stays null after a load and
 * save.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.JBUI;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The Schemas tab of a data source: which schemas and tables are read (patterns), which schemas
 * the consoles start in, and whether the model is read again by itself.
 */
public class DataSourceSchemasPanel {
  /**
   * Six rows: the three field rows, one row per checkbox, and the spacer in the last row.
   */
  private final JPanel myPanel = new JPanel(new GridLayoutManager(6, 2, new Insets(10, 10, 10, 10), -1, -1));
  private final JBTextField mySchemaPattern = new JBTextField();
  private final JBTextField myTablePattern = new JBTextField();
  private final JBTextField myDefaultSchemas = new JBTextField();
  private final JBCheckBox myAutoSync = new JBCheckBox("Auto synchronize");
  private final JBCheckBox myAutoCommit = new JBCheckBox("Auto commit");

  public DataSourceSchemasPanel(@NotNull final DataSourceConfigurable configurable) {
    row(0, "Schema pattern:", mySchemaPattern);
    row(1, "Table pattern:", myTablePattern);
    row(2, "Default schemas:", myDefaultSchemas);
    // Each checkbox spans both columns (column span 2), so it sits flush left under the labels
    // rather than in the field column.
    myPanel.add(myAutoSync, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(myAutoCommit, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // The spacer grows vertically (WANT_GROW) and takes any extra height, which keeps the rows
    // above packed at the top of the tab.
    myPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myPanel.setBorder(JBUI.Borders.empty(5, 5));
    // The cast expects a LocalDataSource; any other kind of data source throws ClassCastException
    // here.
    LocalDataSource dataSource = (LocalDataSource)configurable.getDataSource();
    // The fields are filled before any listener is attached below, so loading the values does not
    // report a change to the configurable.
    mySchemaPattern.setText(StringUtil.notNullize(dataSource.getSchemaPattern()));
    myTablePattern.setText(StringUtil.notNullize(dataSource.getTablePattern()));
    myDefaultSchemas.setText(StringUtil.notNullize(dataSource.getDefaultSchemas()));
    myAutoSync.setSelected(dataSource.isAutoSynchronize());
    myAutoCommit.setSelected(dataSource.isAutoCommit());
    // One listener is shared by all three text documents; each insertion or removal fires a state
    // change.
    DocumentAdapter listener = new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        configurable.fireStateChanged();
      }
    };
    for (JTextField field : new JTextField[]{mySchemaPattern, myTablePattern, myDefaultSchemas}) field.getDocument().addDocumentListener(listener);
    myAutoSync.addActionListener(e -> configurable.fireStateChanged());
    myAutoCommit.addActionListener(e -> configurable.fireStateChanged());
  }

  /**
   * The label is fixed in column 0 and the field fills column 1 and grows horizontally, so
   * widening the tab widens only the fields.
   */
  private void row(int row, String label, JComponent field) {
    myPanel.add(new JBLabel(label), new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(field, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                           GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
    // Trimming comes before nullize, so a field holding only spaces, such as "  ", becomes "" and
    // then null rather than being stored as blanks.
    dataSource.setSchemaPattern(StringUtil.nullize(mySchemaPattern.getText().trim()));
    dataSource.setTablePattern(StringUtil.nullize(myTablePattern.getText().trim()));
    dataSource.setDefaultSchemas(StringUtil.nullize(myDefaultSchemas.getText().trim()));
    dataSource.setAutoSynchronize(myAutoSync.isSelected());
    dataSource.setAutoCommit(myAutoCommit.isSelected());
  }
}
