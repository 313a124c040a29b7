/*
 * Edits the user parameter settings: two check boxes for scripts and literals, and a table of
 * patterns, each with a scope and its own script and literal flags. Add appends an empty pattern
 * enabled in both, and Remove deletes the selected row. reset copies the settings into the check
 * boxes and rows. edited builds a new UserPatterns from them, which isModified compares with the
 * settings and apply stores before firing the settings change.
 */
package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.ui.components.JBCheckBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Settings page for the user parameter patterns: where parameters are looked for, and the table
 * of patterns with their scopes.
 */
public class UserParametersComponent implements ConfigurableUi<DatabaseSettings> {
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final JBCheckBox myInScriptsCheckBox = new JBCheckBox();
  private final JBCheckBox myInLiteralsCheckBox = new JBCheckBox();
  private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{"Pattern", "Scope", "In scripts", "In literals"}, 0) {
    @Override
    public Class<?> getColumnClass(int column) {
      // Columns 0 and 1 are text and columns 2 and 3 are Boolean, so JTable shows the flags as
      // check boxes and edited can cast those cells to Boolean.
      return column < 2 ? String.class : Boolean.class;
    }
  };

  public UserParametersComponent() {
    myInScriptsCheckBox.setText("Enable in SQL scripts");
    myInLiteralsCheckBox.setText("Enable in string literals");
    JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
    options.add(myInScriptsCheckBox);
    options.add(myInLiteralsCheckBox);
    JButton add = new JButton("Add");
    // New rows start with an empty pattern and scope, so edited passes empty strings for them
    // rather than null.
    add.addActionListener(e -> myModel.addRow(new Object[]{"", "", true, true}));
    JButton remove = new JButton("Remove");
    JTable table = new JTable(myModel);
    remove.addActionListener(e -> {
      // Does nothing when no row is selected, which getSelectedRow reports as -1.
      if (table.getSelectedRow() >= 0) myModel.removeRow(table.getSelectedRow());
    });
    options.add(add);
    options.add(remove);
    myPanel.add(options, BorderLayout.NORTH);
    myPanel.add(new JScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    DatabaseSettings.UserPatterns patterns = settings.getUserPatterns();
    myInScriptsCheckBox.setSelected(patterns.inScripts);
    myInLiteralsCheckBox.setSelected(patterns.inLiterals);
    myModel.setRowCount(0);
    for (DatabaseSettings.ParameterPattern p : patterns.patterns) {
      myModel.addRow(new Object[]{p.pattern, p.scope, p.inScripts, p.inLiterals});
    }
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Compares a freshly built UserPatterns with the stored one, so the result rests on how
    // UserPatterns defines equality.
    return !edited().equals(settings.getUserPatterns());
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    settings.userPatterns = edited();
    DatabaseSettings.fireSettingsChanged(settings);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  private DatabaseSettings.UserPatterns edited() {
    DatabaseSettings.UserPatterns result = new DatabaseSettings.UserPatterns();
    result.inScripts = myInScriptsCheckBox.isSelected();
    result.inLiterals = myInLiteralsCheckBox.isSelected();
    List<DatabaseSettings.ParameterPattern> list = result.patterns;
    // Adds one ParameterPattern per table row, in table order; each row's flags are kept separate
    // from the two check boxes' top-level flags.
    for (int row = 0; row < myModel.getRowCount(); row++) {
      DatabaseSettings.ParameterPattern p = new DatabaseSettings.ParameterPattern((String)myModel.getValueAt(row, 0), (String)myModel.getValueAt(row, 1));
      p.inScripts = (Boolean)myModel.getValueAt(row, 2);
      p.inLiterals = (Boolean)myModel.getValueAt(row, 3);
      list.add(p);
    }
    return result;
  }
}
