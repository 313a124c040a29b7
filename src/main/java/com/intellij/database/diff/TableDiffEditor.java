/*
 * One side of a table diff. It builds the grid over the file's data hook-up and re-sends viewport
 * changes as visible-area events through a ScrollingModel view. It also keeps the highlight maps
 * the grid consults for each cell. The constructor registers the grid for disposal and installs
 * the viewport listener before the first page is requested.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.editor.EditorTableResultPanel;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.EventDispatcher;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a table diff: the grid of a table's rows, loaded when made, with the diff's highlights.
 */
class TableDiffEditor implements Disposable {
  private final DiffTablePanel myGrid;
  private final EventDispatcher<VisibleAreaListener> myVisibleAreaListeners = EventDispatcher.create(VisibleAreaListener.class);
  /**
   * The last viewport rectangle reported; it starts empty, so the first real view rectangle counts
   * as a change.
   */
  private Rectangle myVisibleArea = new Rectangle();

  TableDiffEditor(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file) {
    GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = GridDataHookUpManager.getInstance(project).getHookUp(file, this);
    myGrid = new DiffTablePanel(project, hookUp);
    // The grid is disposed together with this editor, which is why dispose() itself is empty.
    Disposer.register(this, myGrid);
    DataGridUtil.setupProgressIndicatingAuditor(myGrid);
    final JViewport viewport = myGrid.getScrollPane().getViewport();
    viewport.addChangeListener(e -> {
      Rectangle old = myVisibleArea;
      myVisibleArea = viewport.getViewRect();
      // An event fires only when the rectangle actually differs, so viewport changes that leave it
      // as it was stay silent.
      if (!old.equals(myVisibleArea)) myVisibleAreaListeners.getMulticaster().visibleAreaChanged(new VisibleAreaEvent(this, old, myVisibleArea));
    });
    // The first page is requested last, once the listener and progress auditor are in place.
    hookUp.getLoader().loadFirstPage(GridRequestSource.<DataConsumer.Row, DataConsumer.Column>create(myGrid, "diff"));
  }

  @NotNull
  DiffTablePanel getDataGrid() {
    return myGrid;
  }

  @NotNull
  JComponent getComponent() {
    return myGrid.getComponent();
  }

  @NotNull
  ScrollingModel getScrollingModel() {
    // Each call returns a new adapter, but all of them share one dispatcher, so a listener added
    // through one can be removed through another.
    return new ScrollingModel() {
      @Override
      public Rectangle getVisibleArea() {
        return myGrid.getScrollPane().getViewport().getViewRect();
      }

      @Override
      public void scrollToCaret(ScrollType scrollType) {
        JTable table = myGrid.getTable();
        int row = table.getSelectedRow();
        // Nothing scrolls when no row is selected.
        if (row < 0) return;
        Rectangle cell = table.getCellRect(row, 0, true);
        Rectangle visible = getVisibleArea();
        // For CENTER, a rectangle as tall as the view is placed so the cell sits in its middle.
        // With a view 300 high and a cell at y 1000 and 20 high, it starts at 860. Near the top
        // the start is clamped to 0, and other scroll types only bring the cell into view.
        if (scrollType == ScrollType.CENTER) cell = new Rectangle(visible.x, Math.max(0, cell.y - (visible.height - cell.height) / 2), 1, visible.height);
        table.scrollRectToVisible(cell);
      }

      @Override
      public void addVisibleAreaListener(VisibleAreaListener listener) {
        myVisibleAreaListeners.addListener(listener);
      }

      @Override
      public void removeVisibleAreaListener(VisibleAreaListener listener) {
        myVisibleAreaListeners.removeListener(listener);
      }
    };
  }

  @Override
  public void dispose() {
  }

  /**
   * The grid of a side: rows, columns and cells highlighted by the diff; the columns it doesn't show
   * are left out of the comparison.
   */
  static class DiffTablePanel extends EditorTableResultPanel {
    /**
     * The highlight maps are keyed by model row or column; the cell map's key holds the row in the
     * high 32 bits and the column in the low ones.
     */
    private final Map<Integer, CellAttributesKey> myRows = new HashMap<Integer, CellAttributesKey>();
    private final Map<Integer, CellAttributesKey> myColumns = new HashMap<Integer, CellAttributesKey>();
    private final Map<Long, CellAttributesKey> myCells = new HashMap<Long, CellAttributesKey>();
    private final Set<Integer> myInactiveCols = new HashSet<Integer>();

    DiffTablePanel(@NotNull Project project, @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
      super(project, hookUp);
    }

    @NotNull
    Collection<Integer> getInactiveRows() {
      // A fresh empty set each time: this grid never reports inactive rows.
      return new HashSet<Integer>();
    }

    @NotNull
    synchronized Collection<Integer> getInactiveCols() {
      // A copy is taken under the same lock as updateStates, so callers never see the set half
      // rebuilt.
      return new HashSet<Integer>(myInactiveCols);
    }

    /** Takes the columns not shown as inactive. */
    synchronized void updateStates() {
      myInactiveCols.clear();
      for (ModelIndex<DataConsumer.Column> column : getDataModel().getColumnIndices().asIterable()) {
        if (!isColumnEnabled(column)) myInactiveCols.add(column.asInteger());
      }
    }

    /** Highlights rows (or columns) [begin, end); an empty range underlines the one before it. */
    void highlightRowOrCol(int begin, int end, @NotNull CellAttributesKey key, boolean row) {
      Map<Integer, CellAttributesKey> map = row ? myRows : myColumns;
      if (begin == end) {
        // An empty range marks the index before it, clamped to 0. Highlighting [3, 3) therefore
        // colours row 2, where an insertion on the other side falls.
        map.put(Math.max(0, begin - 1), key);
      }
      for (int i = begin; i < end; i++) map.put(i, key);
      getTable().repaint();
    }

    void highlightRowsOrCols(@NotNull Collection<Integer> indices, @NotNull CellAttributesKey key, boolean row) {
      // Later keys overwrite earlier ones for the same index.
      for (int i : indices) (row ? myRows : myColumns).put(i, key);
      getTable().repaint();
    }

    void highlightCell(int row, int column, @NotNull CellAttributesKey key) {
      // The key packs the row into the high half, so row 2 and column 5 give 8589934597.
      myCells.put(((long)row << 32) | column, key);
      getTable().repaint();
    }

    void clearHighlighting() {
      myRows.clear();
      myColumns.clear();
      myCells.clear();
      // Only highlights are cleared; the inactive columns stay as they are.
      getTable().repaint();
    }

    @Nullable
    @Override
    protected CellAttributesKey getCellHighlight(int modelRow, int modelColumn) {
      // A cell key takes precedence over a row key, and a row key over a column key; null means no
      // highlight.
      CellAttributesKey key = myCells.get(((long)modelRow << 32) | modelColumn);
      if (key == null) key = myRows.get(modelRow);
      if (key == null) key = myColumns.get(modelColumn);
      return key;
    }
  }
}
