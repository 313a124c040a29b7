/*
 * Builds the Options tab as a three-row grid: a full-width check box for the legacy introspector,
 * a labelled text field for the explain plan provider class, and a spacer that takes the remaining
 * height so the first two rows stay at the top. Toggling the box or editing the field fires a
 * state change on the configurable. reset copies the flag and the provider class from a data
 * source into the controls, and saveData writes them back, trimming the class name.
 */
package com.intellij.database.dataSource;

import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.ui.DocumentAdapter;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The Options tab of a data source (its data sources' database families that have them): how its
 * model is read (the legacy metadata loader) and the explain plan provider.
 */
public class DataSourceOptionsPanel {
  /**
   * Three rows and two columns with a 10-pixel margin on every side; each component below names
   * its row and column in its GridConstraints.
   */
  private final JPanel myPanel = new JPanel(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), -1, -1));
  private final JBCheckBox myLegacyIntrospector = new JBCheckBox("Read the model through JDBC metadata (legacy introspector)");
  private final JBTextField myExplainPlanProvider = new JBTextField();

  public DataSourceOptionsPanel(@NotNull final DataSourceConfigurable configurable) {
    // Row 0, column 0, spanning both columns at its fixed size, so the long check box text does
    // not share a column with the label below.
    myPanel.add(myLegacyIntrospector, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                          GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(new JBLabel("Explain plan provider class:"),
                new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Row 1, column 1: the field fills and grows horizontally, taking the width the label in
    // column 0 leaves.
    myPanel.add(myExplainPlanProvider, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                           GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Row 2 across both columns grows vertically, pushing the rows above to the top of the tab.
    myPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                  GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myLegacyIntrospector.addActionListener(e -> configurable.fireStateChanged());
    myExplainPlanProvider.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        configurable.fireStateChanged();
      }
    });
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public void reset(@NotNull LocalDataSource dataSource) {
    myLegacyIntrospector.setSelected(dataSource.useLegacyIntrospector());
    myExplainPlanProvider.setText(dataSource.getExplainPlanConfiguration().getProviderClass());
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
    dataSource.setUseLegacyIntrospector(myLegacyIntrospector.isSelected());
    // The class name is stored after trimming, without trying to load it; blank input stores an
    // empty string, the same value getDefaultProvider returns.
    dataSource.getExplainPlanConfiguration().setProviderClass(myExplainPlanProvider.getText().trim());
  }
}
