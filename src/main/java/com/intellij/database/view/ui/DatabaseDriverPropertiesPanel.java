/*
 * Lays out an editable Name/Value table above two text fields for VM options and VM environment,
 * and reads them back as a map, a string and a map on request. Rows are copied into the table
 * once, at construction. After that the table and the two fields are the only state, and
 * saveProperties, getVmOptions and getVmEnv read it. When the parent is a
 * BaseConfigurableWithChangeSupport, every table edit and every text change in either field
 * notifies it.
 */
package com.intellij.database.view.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.BaseConfigurableWithChangeSupport;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.table.JBTable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Advanced tab of a data source or driver: the driver's connection properties (name, value),
 * the options and the environment of the VM the driver runs in.
 */
public class DatabaseDriverPropertiesPanel {
  /**
   * Editable two-column model; each row is a {name, value} array.
   */
  private final StringRowTableModel myModel = new StringRowTableModel(new String[]{"Name", "Value"}, true);
  private final JBTextField myVmOptions = new JBTextField();
  private final JBTextField myVmEnv = new JBTextField();
  private final JPanel myPanel = new JPanel(new BorderLayout(0, 5));

  public DatabaseDriverPropertiesPanel(@Nullable Project project, @NotNull Map<String, String> properties, @Nullable String vmOptions,
                                       @NotNull Disposable parent, @NotNull DatabaseConfigController controller) {
    // Rows go in before the table listener is added below, so filling the table reports no change.
    for (Map.Entry<String, String> e : properties.entrySet()) myModel.addNewRow(new String[]{e.getKey(), e.getValue()});
    myVmOptions.setText(StringUtil.notNullize(vmOptions));
    myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    myPanel.add(ToolbarDecorator.createDecorator(new JBTable(myModel)).createPanel(), BorderLayout.CENTER);
    JPanel vm = new JPanel(new GridLayout(2, 2, 5, 5));
    vm.add(new JBLabel("VM options:"));
    vm.add(myVmOptions);
    vm.add(new JBLabel("VM environment (NAME=value;...):"));
    vm.add(myVmEnv);
    myPanel.add(vm, BorderLayout.SOUTH);
    // Only a parent of this kind is told about edits; with any other parent, edits go unreported.
    if (parent instanceof BaseConfigurableWithChangeSupport) {
      final BaseConfigurableWithChangeSupport configurable = (BaseConfigurableWithChangeSupport)parent;
      myModel.addTableModelListener(e -> configurable.fireStateChanged());
      DocumentAdapter listener = new DocumentAdapter() {
        @Override
        protected void textChanged(DocumentEvent e) {
          configurable.fireStateChanged();
        }
      };
      // One listener serves both fields; setVmOptions and setVmEnv also fire it, because they
      // change the text too.
      myVmOptions.getDocument().addDocumentListener(listener);
      myVmEnv.getDocument().addDocumentListener(listener);
    }
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /** Writes the properties of the table (those with a name) into the map, in place of its own. */
  public void saveProperties(@NotNull Map<String, String> properties) {
    // The map is emptied first, so names removed from the table disappear from it as well.
    properties.clear();
    for (String[] row : myModel.getRows()) {
      // Rows with a blank name are skipped, names are trimmed and a null value becomes "". Of two
      // rows with the same trimmed name, the later one wins.
      if (!StringUtil.isEmptyOrSpaces(row[0])) properties.put(row[0].trim(), StringUtil.notNullize(row[1]));
    }
  }

  @NotNull
  public String getVmOptions() {
    return myVmOptions.getText().trim();
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions.setText(StringUtil.notNullize(vmOptions));
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    Map<String, String> env = new LinkedHashMap<String, String>();
    // Example: "A=1; B = 2;C;=x;D=a=b" gives {A=1, B=2, D=a=b}. "C" has no '=', "=x" has it at
    // index 0, and only the first '=' splits a pair.
    for (String pair : myVmEnv.getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) env.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
    }
    return env;
  }

  public void setVmEnv(@NotNull Map<String, String> env) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : env.entrySet()) {
      // The separator goes only between pairs, so {A=1, B=2} becomes "A=1;B=2", which getVmEnv
      // reads back to the same map.
      if (sb.length() > 0) sb.append(';');
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    myVmEnv.setText(sb.toString());
  }
}
