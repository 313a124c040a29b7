/*
 * Shows the model of a GridDataHookUp in a Swing JTable, with a header area and a hidden filter
 * field above it and a progress label below. An adapter table model reads rows, columns and values
 * straight from the GridModel. When the model reports a content change, the panel, on the event
 * thread, rebuilds the columns, applies any initial column properties still waiting, removes the
 * disabled columns and tells its DataGridListeners. Column visibility and content language are
 * kept by column name. The filter field hands its condition to the hook-up's loader, which loads
 * the first page again, and the panel keeps a history of conditions capped by a setting.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridListener;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.run.ui.grid.CellAttributes;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.grid.GridScrollPane;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The grid of a table editor: the rows of its hook-up's model in a table, a header above them, a
 * filter (a condition on the rows, with its history) and a progress line below.
 */
public class EditorTableResultPanel implements DataGrid {
  /** What a column is like when it first appears: shown or not, the language of its values. */
  public static class InitialColumnProperties {
    public final boolean enabled;
    public final Language language;

    public InitialColumnProperties(boolean enabled, @NotNull Language language) {
      this.enabled = enabled;
      this.language = language;
    }
  }

  private final GridDataHookUp<DataConsumer.Row, DataConsumer.Column> myHookUp;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JPanel myTop = new JPanel(new BorderLayout());
  private final JPanel myFilterPanel = new JPanel(new BorderLayout());
  private final JTextField myFilterField = new JTextField();
  private final JLabel myProgress = new JLabel();
  private final JTable myTable;
  private final GridScrollPane myScrollPane;
  private final GridColorsScheme myColorsScheme = new GridColorsScheme();
  private final EventDispatcher<DataGridListener> myListeners = EventDispatcher.create(DataGridListener.class);
  /**
   * Keyed by column name, not index, so the flag outlives rebuilds of the columns. No entry means
   * enabled, and columns sharing a name share one flag.
   */
  private final Map<String, Boolean> myColumnEnabled = new HashMap<String, Boolean>();
  /**
   * No entry means Language.ANY.
   */
  private final Map<String, Language> myContentLanguages = new HashMap<String, Language>();
  /**
   * Trimmed conditions, the latest first, each one once, no longer than the history size setting
   * after each applied filter.
   */
  private final List<String> myFiltersHistory = new ArrayList<String>();
  /**
   * Waits here until the model has columns, then is cleared; null when there are none to apply.
   */
  private Map<String, InitialColumnProperties> myInitialProperties;
  /**
   * Starts false, with the filter panel hidden.
   */
  private boolean myFilteringEnabled;

  public EditorTableResultPanel(@NotNull Project project, @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    myHookUp = hookUp;
    final GridModel model = hookUp.getDataModel();
    // The adapter holds no data: each call reads the GridModel as it is then, so the table must be
    // told of changes through fireTable events.
    final AbstractTableModel tableModel = new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return model.getRowCount();
      }

      @Override
      public int getColumnCount() {
        return model.getColumnCount();
      }

      @Override
      public String getColumnName(int column) {
        return model.getColumns().get(column).name;
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        return model.getValueAt(rowIndex, columnIndex);
      }
    };
    myTable = new JTable(tableModel);
    myTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value is drawn as the text <null>, so it differs from an empty string.
        super.getTableCellRendererComponent(table, value == null ? "<null>" : value, isSelected, hasFocus, row, column);
        // The highlight is looked up by model row and column, since sorting and moved columns make
        // view indices differ.
        CellAttributesKey key = getCellHighlight(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        CellAttributes attributes = key == null ? null : myColorsScheme.getAttributes(key);
        // One renderer component draws every cell, so the background is set for every unselected
        // cell; otherwise the colour of the cell drawn before would carry over. Selected cells
        // keep the selection colour.
        if (!isSelected) setBackground(attributes != null && attributes.getBackgroundColor() != null ? attributes.getBackgroundColor() : table.getBackground());
        // An underline colour draws a 2-pixel bottom border. Without one, a 1-pixel empty border
        // replaces the border left by the cell drawn before.
        setBorder(attributes != null && attributes.getUnderlineColor() != null
                  ? BorderFactory.createMatteBorder(0, 0, 2, 0, attributes.getUnderlineColor()) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        return this;
      }
    });
    myScrollPane = new GridScrollPane(myTable);
    myFilterPanel.add(new JLabel(" WHERE "), BorderLayout.WEST);
    myFilterPanel.add(myFilterField, BorderLayout.CENTER);
    myFilterPanel.setVisible(false);
    // Pressing Enter in the field applies its text, keeping the caret where it is.
    myFilterField.addActionListener(e -> setFilterText(myFilterField.getText(), myFilterField.getCaretPosition()));
    myTop.add(myFilterPanel, BorderLayout.SOUTH);
    myComponent.add(myTop, BorderLayout.NORTH);
    myComponent.add(myScrollPane, BorderLayout.CENTER);
    myComponent.add(myProgress, BorderLayout.SOUTH);

    // The listener is registered with the panel as its parent disposable. contentChanged may come
    // from another thread, so the work is moved to the event thread.
    model.addListener(new GridModel.Listener() {
      @Override
      public void contentChanged() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            // The structure change creates the table's columns again from the model, which brings
            // hidden columns back. So the initial properties are applied and the disabled columns
            // are removed after it, in that order.
            tableModel.fireTableStructureChanged();
            applyInitialColumnProperties();
            hideDisabledColumns();
            myListeners.getMulticaster().onContentChanged(EditorTableResultPanel.this);
          }
        });
      }
    }, this);
    myTable.getSelectionModel().addListSelectionListener(e -> {
      // Only the final selection event is passed on, not the ones fired while a selection is still
      // being dragged.
      if (!e.getValueIsAdjusting()) myListeners.getMulticaster().onSelectionChanged(this);
    });
  }

  /** The name the grid is known by. */
  @NotNull
  public String getDisplayName() {
    return "grid";
  }

  /** How the cell is highlighted; none here. */
  @Nullable
  protected CellAttributesKey getCellHighlight(int modelRow, int modelColumn) {
    // Subclasses return a key to colour a cell. With null the cell takes the table background and
    // an empty border.
    return null;
  }

  @NotNull
  @Override
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getDataHookup() {
    return myHookUp;
  }

  @NotNull
  @Override
  public GridModel getDataModel() {
    return myHookUp.getDataModel();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @NotNull
  @Override
  public JTable getTable() {
    return myTable;
  }

  @NotNull
  @Override
  public JScrollPane getScrollPane() {
    return myScrollPane;
  }

  @Override
  public boolean isColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column) {
    DataConsumer.Column c = getDataModel().getColumn(column);
    // A column the model doesn't have counts as enabled, and so does one with no entry; only an
    // explicit false hides it.
    return c == null || !Boolean.FALSE.equals(myColumnEnabled.get(c.name));
  }

  public void setColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column, boolean enabled) {
    DataConsumer.Column c = getDataModel().getColumn(column);
    if (c == null) return;
    // The columns are rebuilt and the disabled ones removed again below, so a column turned on
    // comes back and one turned off disappears.
    myColumnEnabled.put(c.name, enabled);
    ((AbstractTableModel)myTable.getModel()).fireTableStructureChanged();
    hideDisabledColumns();
    myListeners.getMulticaster().onContentChanged(this);
  }

  @NotNull
  @Override
  public Language getContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column) {
    DataConsumer.Column c = getDataModel().getColumn(column);
    Language language = c == null ? null : myContentLanguages.get(c.name);
    // Falls back to Language.ANY for unknown columns or ones without a language.
    return language != null ? language : Language.ANY;
  }

  /** The columns by name are shown and take their language as the properties say, once they are there. */
  public void setInitialColumnProperties(@NotNull Map<String, InitialColumnProperties> properties) {
    myInitialProperties = properties;
    // With columns already loaded the properties apply now; otherwise they wait for the next
    // contentChanged. They are applied before the rebuild, so the new column set already sees
    // them.
    if (getDataModel().getColumnCount() > 0) {
      applyInitialColumnProperties();
      ((AbstractTableModel)myTable.getModel()).fireTableStructureChanged();
      hideDisabledColumns();
    }
  }

  private void applyInitialColumnProperties() {
    Map<String, InitialColumnProperties> properties = myInitialProperties;
    // The pending map is cleared before use, so it is applied once only, and later content changes
    // don't undo what was set since. Entries for names the model lacks are dropped.
    if (properties == null || getDataModel().getColumnCount() == 0) return;
    myInitialProperties = null;
    for (DataConsumer.Column column : getDataModel().getColumns()) {
      InitialColumnProperties p = properties.get(column.name);
      if (p == null) continue;
      myColumnEnabled.put(column.name, p.enabled);
      myContentLanguages.put(column.name, p.language);
    }
  }

  private void hideDisabledColumns() {
    // Hidden columns are collected first because removing a column while stepping by index would
    // shift the ones after it and skip some.
    List<TableColumn> hidden = new ArrayList<TableColumn>();
    for (int i = 0; i < myTable.getColumnModel().getColumnCount(); i++) {
      TableColumn column = myTable.getColumnModel().getColumn(i);
      if (!isColumnEnabled(ModelIndex.forColumn(this, column.getModelIndex()))) hidden.add(column);
    }
    for (TableColumn column : hidden) myTable.removeColumn(column);
  }

  @Override
  public int getVisibleColumnCount() {
    // Counts view columns, so disabled columns are left out.
    return myTable.getColumnCount();
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Row> getVisibleRows() {
    int[] rows = new int[myTable.getRowCount()];
    // Lists the visible rows in view order, each as its model index.
    for (int i = 0; i < rows.length; i++) rows[i] = myTable.convertRowIndexToModel(i);
    return ModelIndexSet.forRows(this, rows);
  }

  @NotNull
  @Override
  public ModelIndex<DataConsumer.Row> getSelectedRow() {
    int row = myTable.getSelectedRow();
    // With nothing selected, the row index is -1.
    return ModelIndex.forRow(this, row < 0 ? -1 : myTable.convertRowIndexToModel(row));
  }

  @Override
  public void setRowSelection(@NotNull ModelIndex<DataConsumer.Row> row) {
    // A row with no view position clears the selection instead.
    int view = row.toView(this).asInteger();
    if (view < 0) {
      myTable.clearSelection();
      return;
    }
    myTable.setRowSelectionInterval(view, view);
    myTable.scrollRectToVisible(myTable.getCellRect(view, 0, true));
  }

  @Override
  public void addDataGridListener(@NotNull DataGridListener listener, @NotNull Disposable parent) {
    myListeners.addListener(listener, parent);
  }

  @NotNull
  @Override
  public GridColorsScheme getColorsScheme() {
    return myColorsScheme;
  }

  @Override
  public void setProgressMessage(@Nullable String message) {
    // A message is shown after a leading space; null empties the label.
    myProgress.setText(message == null ? "" : " " + message);
  }

  @Override
  public void setHeaderComponent(@Nullable JComponent header) {
    // Only what sits in the CENTER of the top panel is replaced; the filter panel stays in SOUTH.
    // A null header just removes the old one.
    BorderLayout layout = (BorderLayout)myTop.getLayout();
    Component old = layout.getLayoutComponent(BorderLayout.CENTER);
    if (old != null) myTop.remove(old);
    if (header != null) myTop.add(header, BorderLayout.CENTER);
    myTop.revalidate();
  }

  public boolean isFilteringEnabled() {
    return myFilteringEnabled;
  }

  /** Shows or hides the filter; hiding it loads the rows unfiltered. */
  public void toggleFiltering() {
    myFilteringEnabled = !myFilteringEnabled;
    myFilterPanel.setVisible(myFilteringEnabled);
    myTop.revalidate();
    // Hiding reloads only when the field holds non-blank text, and then with no filter; the text
    // stays in the field but isn't applied when the filter is shown again.
    if (!myFilteringEnabled && !myFilterField.getText().trim().isEmpty()) {
      myHookUp.getLoader().setFilterText(null);
      myHookUp.getLoader().loadFirstPage(GridRequestSource.<DataConsumer.Row, DataConsumer.Column>create(this, "filter"));
    }
  }

  /** The conditions applied, the latest first. */
  @NotNull
  public List<String> getFiltersHistory() {
    // Returns a copy, so callers can't change the history.
    return new ArrayList<String>(myFiltersHistory);
  }

  public void setFiltersHistory(@NotNull List<String> history) {
    myFiltersHistory.clear();
    // Taken as given: it isn't trimmed, deduplicated or capped until the next filter is applied.
    myFiltersHistory.addAll(history);
  }

  /** Filters the rows by the condition and loads them again; the condition goes first in the history. */
  public void setFilterText(@NotNull String text, int caretPosition) {
    myFilterField.setText(text);
    // A caret position outside the text is ignored.
    if (caretPosition >= 0 && caretPosition <= text.length()) myFilterField.setCaretPosition(caretPosition);
    String condition = text.trim();
    if (!condition.isEmpty()) {
      // The condition moves to the front, and the oldest entries are dropped past the limit. With
      // [a, b, c] and b applied, the history becomes [b, a, c]; with a limit of 2 it becomes [b,
      // a].
      myFiltersHistory.remove(condition);
      myFiltersHistory.add(0, condition);
      int max = DatabaseSettings.getSettings().filtersHistorySize;
      while (myFiltersHistory.size() > max) myFiltersHistory.remove(myFiltersHistory.size() - 1);
    }
    // A blank condition is still sent, as an empty string, and the rows are loaded again.
    myHookUp.getLoader().setFilterText(condition);
    myHookUp.getLoader().loadFirstPage(GridRequestSource.<DataConsumer.Row, DataConsumer.Column>create(this, "filter"));
  }

  @Override
  public void dispose() {
  }
}
