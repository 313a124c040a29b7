/*
 * A settings page with four integer fields for database data views: result page size, prefetch
 * size, filter history size and maximum LOB length. The constructor builds the panel once, and the
 * host then calls reset to copy stored values into the fields, isModified to compare field text
 * with the stored values, and apply to write them back. Each read parses the field text with a
 * fallback of 0, so empty or non-numeric text is compared and stored as 0. Once apply has stored
 * all four values, it sends one settings-changed notification.
 */
package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class DataViewsComponent implements ConfigurableUi<DatabaseSettings> {
  private JPanel myPanel;
  private JTextField myResultPageSizeTextField;
  private JTextField myFilterHistorySizeField;
  private JTextField myLobLengthLimitField;
  private JTextField myPrefetchSizeTextField;

  /**
   * Builds the panel and fields up front, because reset, isModified, apply and getComponent all
   * use these fields and would fail on null before this runs.
   */
  public DataViewsComponent() {
    setupUI();
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    // Each value is written as plain decimal text, which the parsing in isModified and apply reads
    // back as the same number.
    myResultPageSizeTextField.setText(String.valueOf(settings.getPageSize()));
    myFilterHistorySizeField.setText(String.valueOf(settings.getFiltersHistorySize()));
    myLobLengthLimitField.setText(String.valueOf(settings.getMaxLobLength()));
    myPrefetchSizeTextField.setText(String.valueOf(settings.getPrefetchSize()));
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Checks stop at the first difference. Text that does not parse counts as 0, so a field
    // reading "abc" shows no change while the stored value is 0.
    if (settings.getPageSize() != StringUtil.parseInt(myResultPageSizeTextField.getText(), 0)) {
      return true;
    }
    if (settings.getFiltersHistorySize() != StringUtil.parseInt(myFilterHistorySizeField.getText(), 0)) {
      return true;
    }
    if (settings.getMaxLobLength() != StringUtil.parseInt(myLobLengthLimitField.getText(), 0)) {
      return true;
    }
    if (settings.getPrefetchSize() != StringUtil.parseInt(myPrefetchSizeTextField.getText(), 0)) {
      return true;
    }
    return false;
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) throws ConfigurationException {
    // Unparsable or empty text is stored as 0, because there is no validation and no
    // ConfigurationException is thrown here.
    settings.setPageSize(StringUtil.parseInt(myResultPageSizeTextField.getText(), 0));
    settings.setFiltersHistorySize(StringUtil.parseInt(myFilterHistorySizeField.getText(), 0));
    settings.setMaxLobLength(StringUtil.parseInt(myLobLengthLimitField.getText(), 0));
    settings.setPrefetchSize(StringUtil.parseInt(myPrefetchSizeTextField.getText(), 0));
    // Called once, after all four setters, so the notification is sent with every new value
    // already stored.
    DatabaseSettings.fireSettingsChanged();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  private void setupUI() {
    myPanel = new JPanel();
    // Five rows by three columns. Rows 0 to 3 hold label and field pairs, and row 4 and column 2
    // hold only spacers.
    myPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    // This vertical spacer fills the last row so extra height goes below the fields and they stay
    // at the top.
    myPanel.add(spacer1, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    myResultPageSizeTextField = new JBTextField();
    // 4 is the Swing constant for right alignment, so numbers line up on their right edge.
    myResultPageSizeTextField.setHorizontalAlignment(4);
    myResultPageSizeTextField.setColumns(6);
    myPanel.add(myResultPageSizeTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST,
                                                              GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW,
                                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Result set page size:");
    jBLabel1.setDisplayedMnemonic('P');
    // Index 11 underlines the lowercase 'p' of "page" in "Result set page size:", which matches
    // mnemonic 'P'.
    jBLabel1.setDisplayedMnemonicIndex(11);
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Filter history size:");
    jBLabel2.setDisplayedMnemonic('H');
    // Index 7 is the 'h' of "history".
    jBLabel2.setDisplayedMnemonicIndex(7);
    myPanel.add(jBLabel2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myFilterHistorySizeField = new JBTextField();
    myFilterHistorySizeField.setHorizontalAlignment(4);
    myFilterHistorySizeField.setColumns(6);
    // Horizontal size policy 2 has the same value as SIZEPOLICY_CAN_GROW in row 0, so all four
    // fields size the same way.
    myPanel.add(myFilterHistorySizeField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 2,
                                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel3 = new JBLabel();
    jBLabel3.setText("Max LOB length (bytes):");
    jBLabel3.setDisplayedMnemonic('L');
    // Index 8 underlines the 'l' of "length" and not the capital 'L' of "LOB" at index 4.
    jBLabel3.setDisplayedMnemonicIndex(8);
    jBLabel3.setToolTipText("LOB values exceeding the limit will not be loaded and displayed");
    myPanel.add(jBLabel3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myLobLengthLimitField = new JBTextField();
    myLobLengthLimitField.setHorizontalAlignment(4);
    myLobLengthLimitField.setColumns(6);
    myPanel.add(myLobLengthLimitField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 2,
                                                          GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    // The fields are created out of row order, but their GridConstraints row sets their position.
    // The prefetch field sits in row 1, between page size and filter history.
    myPrefetchSizeTextField = new JBTextField();
    myPrefetchSizeTextField.setHorizontalAlignment(4);
    myPrefetchSizeTextField.setColumns(6);
    myPanel.add(myPrefetchSizeTextField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 2,
                                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JBLabel jBLabel4 = new JBLabel();
    jBLabel4.setText("Result set prefetch size:");
    jBLabel4.setDisplayedMnemonic('F');
    // Index 14 is the 'f' of "prefetch", counting from 'p' at 11.
    jBLabel4.setDisplayedMnemonicIndex(14);
    jBLabel4.setToolTipText("Default number of rows to be preloaded by a jdbc driver when fetching a result set");
    myPanel.add(jBLabel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    // This spacer in column 2 takes up spare width so the label and field columns keep their
    // natural size.
    myPanel.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                             GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0,
                                             false));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    jBLabel1.setLabelFor(myResultPageSizeTextField);
    jBLabel2.setLabelFor(myFilterHistorySizeField);
    jBLabel3.setLabelFor(myLobLengthLimitField);
    jBLabel4.setLabelFor(myPrefetchSizeTextField);
  }

  /**
   * Returns the same panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
