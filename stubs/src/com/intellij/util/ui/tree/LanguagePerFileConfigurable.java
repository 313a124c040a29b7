// Stand-in for the host IDE platform: a settings page of a value (a language) per file: a table of
// files and their values, which the user changes with a combo box; apply stores the changed ones.
package com.intellij.util.ui.tree;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public abstract class LanguagePerFileConfigurable<T> implements Configurable {
  protected final Project myProject;
  /**
   * Only files passed to selectFile become rows here, while the platform's page shows the
   * project's files as a tree.
   */
  private final List<VirtualFile> myFiles = new ArrayList<VirtualFile>();
  private final Map<VirtualFile, T> myNewMappings = new LinkedHashMap<VirtualFile, T>();
  private JTable myTable;
  private final AbstractTableModel myModel = new AbstractTableModel() {
    @Override
    public int getRowCount() {
      return myFiles.size();
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public String getColumnName(int column) {
      return column == 0 ? "File" : getValueColumnName();
    }

    @Override
    public Object getValueAt(int row, int column) {
      VirtualFile file = myFiles.get(row);
      return column == 0 ? file.getPresentableUrl() : getNewMapping(file);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValueAt(Object value, int row, int column) {
      myNewMappings.put(myFiles.get(row), (T)value);
    }
  };

  protected LanguagePerFileConfigurable(Project project) {
    myProject = project;
  }

  protected abstract T getStoredMapping(VirtualFile file);

  protected abstract void setStoredMapping(VirtualFile file, T value);

  protected abstract List<T> getAvailableValues();

  protected abstract String getValueColumnName();

  /** The value the page shows for the file: the one chosen, else the stored one. */
  public T getNewMapping(VirtualFile file) {
    return myNewMappings.containsKey(file) ? myNewMappings.get(file) : getStoredMapping(file);
  }

  /** Shows the file in the table (adding it) and selects its row. */
  public void selectFile(VirtualFile file) {
    if (!myFiles.contains(file)) {
      myFiles.add(file);
      myModel.fireTableDataChanged();
    }
    if (myTable != null) {
      int row = myFiles.indexOf(file);
      myTable.setRowSelectionInterval(row, row);
    }
  }

  @Override
  public JComponent createComponent() {
    myTable = new JTable(myModel);
    myTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<Object>(getAvailableValues().toArray())));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(myTable), BorderLayout.CENTER);
    return panel;
  }

  @Override
  public boolean isModified() {
    for (Map.Entry<VirtualFile, T> e : myNewMappings.entrySet()) {
      if (e.getValue() != getStoredMapping(e.getKey())) return true;
    }
    return false;
  }

  @Override
  public void apply() {
    for (Map.Entry<VirtualFile, T> e : myNewMappings.entrySet()) setStoredMapping(e.getKey(), e.getValue());
  }

  @Override
  public void reset() {
    myNewMappings.clear();
    myModel.fireTableDataChanged();
  }

  @Override
  public void disposeUIResources() {
    myTable = null;
  }

  @Override
  public String getHelpTopic() {
    return null;
  }
}
