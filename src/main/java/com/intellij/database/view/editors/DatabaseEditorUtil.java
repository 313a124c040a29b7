package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.util.Function;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.JBListTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lists of the table editor: a table whose rows are embeddable editors (shown as their row
 * text, edited in their component), its model kept in step with the editor models.
 */
public class DatabaseEditorUtil {
  /** The text of a name that refers to nothing (a stub). */
  public static final TextAttributesKey BAD_REFERENCE = TextAttributesKey.createTextAttributesKey("DATABASE_BAD_REFERENCE");
  public static final TextAttributesKey REFERENCE = TextAttributesKey.createTextAttributesKey("DATABASE_REFERENCE");

  private DatabaseEditorUtil() {
  }

  /** An editor shown as a row of a table: its text when it isn't edited, its component when it is. */
  public interface EmbeddableEditor {
    @NotNull
    JComponent getComponent();

    @NotNull
    JComponent[] getFocusableComponents();

    @NotNull
    Iterable<Pair<String, TextAttributesKey>> getRowText();

    boolean isObjectValid();

    boolean canDoAnything();

    /** The object the row stands for, when it isn't the object of the editor's model. */
    @Nullable
    default DeObject getKeyObject() {
      return null;
    }
  }

  /** What adding, removing and moving a row of a list does to the editor models. */
  public interface EditorModelHelper<T> {
    /** A row for a new object put into the model, or null when none can be made. */
    @Nullable
    T createRow();

    boolean removeRow(T item, int idx);

    default boolean exchangeRows(T item0, int idx0, T item1, int idx1) {
      return false;
    }
  }

  /** Enables a toolbar button by a flag. */
  public static class FlagUpdater implements AnActionButtonUpdater {
    private final boolean myFlag;

    public FlagUpdater(boolean flag) {
      myFlag = flag;
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      return myFlag;
    }
  }

  /** The text of a row: plain fragments, and references good or bad. */
  public static class ColoredFragmentsBuilder {
    private final List<Pair<String, TextAttributesKey>> myFragments = new ArrayList<Pair<String, TextAttributesKey>>();

    @NotNull
    public ColoredFragmentsBuilder append(@NotNull String text) {
      // A null key marks plain text; the renderer underlines only BAD_REFERENCE fragments.
      myFragments.add(Pair.create(text, (TextAttributesKey)null));
      return this;
    }

    @NotNull
    public ColoredFragmentsBuilder appendRef(@NotNull String text, boolean good) {
      myFragments.add(Pair.create(text, good ? REFERENCE : BAD_REFERENCE));
      return this;
    }

    @NotNull
    public Iterable<Pair<String, TextAttributesKey>> build() {
      // A copy, so appending after build leaves text already handed out unchanged.
      return new ArrayList<Pair<String, TextAttributesKey>>(myFragments);
    }
  }

  /** The row text as plain text. */
  @NotNull
  public static String getText(@NotNull Iterable<Pair<String, TextAttributesKey>> fragments) {
    StringBuilder sb = new StringBuilder();
    // Attributes are dropped and fragments joined with no separator.
    for (Pair<String, TextAttributesKey> fragment : fragments) sb.append(fragment.first);
    return sb.toString();
  }

  /**
   * A list model of rows that adds, removes and (when reorderable) moves them through the helper,
   * then commits the editor model.
   */
  @NotNull
  public static <T extends EmbeddableEditor> ListTableModel<T> createTableModel(@NotNull final EditorModelBase model,
                                                                             @NotNull final EditorModelHelper<T> helper,
                                                                             final boolean reorderable) {
    // The single column's value is the row's editor itself, so the renderer and the cell editor
    // receive the EmbeddableEditor as value.
    ColumnInfo<T, T> column = new ColumnInfo<T, T>("") {
      @Override
      public T valueOf(T item) {
        return item;
      }

      @Override
      public boolean isCellEditable(T item) {
        // Every cell counts as editable here; getRowEditor and RowEditor.isCellEditable decide
        // whether editing really starts.
        return true;
      }
    };
    return new ListTableModel<T>(column) {
      @Override
      public void addRow() {
        T row = helper.createRow();
        // When the helper makes no row, nothing is added and the model is not committed.
        if (row == null) return;
        addRow(row);
        model.commit();
      }

      @Override
      public void removeRow(int idx) {
        // The helper is asked first; on refusal the row stays and nothing is committed.
        if (!helper.removeRow(getItem(idx), idx)) return;
        super.removeRow(idx);
        model.commit();
      }

      @Override
      public void exchangeRows(int idx0, int idx1) {
        // When not reorderable the helper is never asked and no rows move.
        if (!reorderable || !helper.exchangeRows(getItem(idx0), idx0, getItem(idx1), idx1)) return;
        super.exchangeRows(idx0, idx1);
        model.commit();
      }
    };
  }

  /** The object a row stands for. */
  @Nullable
  static DeObject getKeyObject(@NotNull EmbeddableEditor item) {
    DeObject key = item.getKeyObject();
    if (key != null) return key;
    // Only DatabaseEditorBaseEx rows fall back to their model's object; other rows without a key
    // object give null.
    return item instanceof DatabaseEditorBaseEx ? ((DatabaseEditorBaseEx)item).getModel().getObject() : null;
  }

  /**
   * Puts the rows in the order of the objects: the row of an object kept, a new one made for an
   * object that has none, the rows of objects gone disposed.
   */
  public static <O extends DeObject, T extends EmbeddableEditor> void cleanupEditors(@NotNull ListTableModel<T> model,
                                                                                   @NotNull List<O> objects,
                                                                                   @NotNull Function<O, T> factory) {
    // Objects are matched by reference, not equals. Two rows with the same key object, null
    // included, leave only the later one in the map.
    Map<DeObject, T> rows = new IdentityHashMap<DeObject, T>();
    for (T item : model.getItems()) rows.put(getKeyObject(item), item);
    List<T> items = new ArrayList<T>();
    for (O o : objects) {
      // Removing the matched row leaves in the map only rows whose objects are gone. An object
      // listed twice gets a new row from the factory the second time.
      T item = rows.remove(o);
      items.add(item != null ? item : factory.fun(o));
    }
    for (T gone : rows.values()) {
      // Rows that are not Disposable are just dropped.
      if (gone instanceof Disposable) Disposer.dispose((Disposable)gone);
    }
    // Items are set only when membership or order changed, so an unchanged list doesn't notify the
    // table.
    if (!items.equals(model.getItems())) model.setItems(items);
  }

  /** A list table of the rows; visibleRows (when above 0) and width give its size. */
  @NotNull
  public static <T extends EmbeddableEditor> DbListTableWithEditor createTableWithEditor(@NotNull ListTableModel<T> model,
                                                                                      @NotNull DatabaseEditorBaseEx parent,
                                                                                      int visibleRows,
                                                                                      int width,
                                                                                      @Nullable ActionGroup popupActions) {
    DbListTableWithEditor table = new DbListTableWithEditor(model, popupActions);
    // the rows shown, and room for an edited row, which is higher
    int rows = visibleRows > 0 ? visibleRows : 5;
    // 20 pixels a row plus 60: visibleRows 0 (taken as 5) gives a height of 160, visibleRows 10
    // gives 260.
    table.getTable().setPreferredScrollableViewportSize(new Dimension(width, rows * 20 + 60));
    return table;
  }

  /** The decorated table is not shrunk below a few rows. */
  public static void setTableDecoratorMinSize(@NotNull JComponent panel, @NotNull JTable table) {
    Dimension size = table.getPreferredScrollableViewportSize();
    // Capped at 200 x 100: a viewport of 300 x 160 gives a minimum of 200 x 100, while a smaller
    // preferred size is kept as is.
    panel.setMinimumSize(new Dimension(Math.min(size.width, 200), Math.min(size.height, 100)));
  }

  /** Selects the row of the object and starts editing it; returns its editor, or null when no row stands for it. */
  @Nullable
  public static <T extends EmbeddableEditor> T startItemEditing(@NotNull DeObject object,
                                                               @NotNull DbListTableWithEditor table,
                                                               @NotNull ListTableModel<T> model) {
    // The row is found by reference to the object; the first match wins.
    for (int row = 0; row < model.getRowCount(); row++) {
      T item = model.getItem(row);
      if (getKeyObject(item) != object) continue;
      table.startEditing(row);
      return item;
    }
    return null;
  }

  /** The row being edited, else the selected one. */
  @Nullable
  public static <T extends EmbeddableEditor> T getEditedItem(@NotNull DbListTableWithEditor table, @NotNull ListTableModel<T> model) {
    JTable t = table.getTable();
    // An edited row takes precedence over the selection; -1 from either gives null.
    int row = t.isEditing() ? t.getEditingRow() : t.getSelectedRow();
    // Rows outside the model give null rather than an exception.
    return row < 0 || row >= model.getRowCount() ? null : model.getItem(row);
  }

  @NotNull
  public static ShutSplitter createHideableSplitter(@NotNull String title, @NotNull JComponent top, @NotNull JComponent bottom, @NotNull String key) {
    return new ShutSplitter(title, top, bottom);
  }

  /**
   * A list table whose rows are embeddable editors: a row shows its text (bad references in red),
   * a double click or F2 edits it in its component; the popup actions get the table's data.
   */
  public static class DbListTableWithEditor extends JBListTable {
    private final ListTableModel<? extends EmbeddableEditor> myModel;
    private final RowEditor myEditor = new RowEditor();

    public DbListTableWithEditor(@NotNull ListTableModel<? extends EmbeddableEditor> model, @Nullable final ActionGroup popupActions) {
      super(new JTable(model));
      myModel = model;
      final JTable table = getTable();
      table.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Platforms differ on whether the popup trigger comes on press or on release, so both
          // are checked.
          if (e.isPopupTrigger()) showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) showPopup(e);
        }

        private void showPopup(MouseEvent e) {
          if (popupActions == null) return;
          int row = table.rowAtPoint(e.getPoint());
          // A right click on an unselected row selects it alone, so the actions act on it; on a
          // selected row the current selection is kept.
          if (row >= 0 && !table.isRowSelected(row)) table.setRowSelectionInterval(row, row);
          createPopup(popupActions).show(table, e.getX(), e.getY());
        }
      });
      // Bound for the table's descendants too, so Escape works while the focus is inside a row's
      // editor component.
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "stopRowEditing");
      table.getActionMap().put("stopRowEditing", new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The first Escape stops editing and keeps what was typed; with no edit running, Escape
          // goes on to the root pane's own handling.
          if (table.isEditing()) table.getCellEditor().stopCellEditing();
          else SwingUtilities.getRootPane(table).dispatchEvent(new java.awt.event.KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char)27));
        }
      });
    }

    @NotNull
    private JPopupMenu createPopup(@NotNull ActionGroup group) {
      JPopupMenu menu = new JPopupMenu();
      DataContext context = DataManager.getInstance().getDataContext(getTable());
      for (final AnAction action : group.getChildren(null)) {
        if (action instanceof Separator) {
          menu.addSeparator();
          continue;
        }
        // Each item gets its own event with a cloned presentation, so update leaves the template
        // untouched; the same event is passed when the item is chosen.
        final AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), ActionPlaces.UNKNOWN);
        action.update(event);
        if (!event.getPresentation().isVisible()) continue;
        // Strips the & mnemonic markers from the action text.
        JMenuItem item = new JMenuItem(event.getPresentation().getText().replace("&", ""));
        item.setEnabled(event.getPresentation().isEnabled());
        item.addActionListener(e -> action.actionPerformed(event));
        menu.add(item);
      }
      return menu;
    }

    /** Selects the row, edits it and moves the focus into its editor. */
    public void startEditing(int row) {
      JTable table = getTable();
      // The row is selected and scrolled into view before editing starts.
      table.setRowSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
      // The focus moves only when editing actually started.
      if (table.editCellAt(row, 0)) {
        JComponent[] focusable = myModel.getItem(row).getFocusableComponents();
        // The first focusable component gets the focus; an editor with none gets none.
        if (focusable.length > 0) focusable[0].requestFocusInWindow();
      }
    }

    @Override
    protected TableCellRenderer getRowRenderer(int row) {
      return new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          EmbeddableEditor item = (EmbeddableEditor)value;
          StringBuilder html = new StringBuilder("<html><nobr>");
          for (Pair<String, TextAttributesKey> fragment : item.getRowText()) {
            // Escaped because the label is HTML: names containing <, > or & show literally.
            String text = fragment.first.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            // An empty bad reference shows as "?" so the gap stays visible. Good references are
            // not colored here.
            if (fragment.second == BAD_REFERENCE) html.append("<font color=red><u>").append(text.isEmpty() ? "?" : text).append("</u></font>");
            else html.append(text);
          }
          JLabel label = new JLabel(html.append("</nobr></html>").toString());
          label.setOpaque(true);
          label.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
          label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
          // A row whose object is invalid stays red even when selected.
          label.setForeground(!item.isObjectValid() ? Color.RED : isSelected ? table.getSelectionForeground() : table.getForeground());
          return label;
        }
      };
    }

    @Override
    protected TableCellEditor getRowEditor(int row) {
      // Rows past the model's end, or whose editor can do nothing, get no editor and stay read
      // only.
      return row < myModel.getRowCount() && myModel.getItem(row).canDoAnything() ? myEditor : null;
    }

    /** Edits a row in its editor's component; what is typed goes to the model at once, so stopping keeps it. */
    private static class RowEditor extends AbstractCellEditor implements TableCellEditor {
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
        panel.add(((EmbeddableEditor)value).getComponent(), BorderLayout.CENTER);
        return panel;
      }

      @Override
      public Object getCellEditorValue() {
        return null;
      }

      @Override
      public boolean isCellEditable(EventObject e) {
        // A single click only selects; editing needs a double click. Non mouse starts, such as F2
        // or startEditing (null event), always edit.
        return !(e instanceof MouseEvent) || ((MouseEvent)e).getClickCount() >= 2;
      }
    }
  }
}
