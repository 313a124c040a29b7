/*
 * Keeps the two sides of a table diff scrolled in step. When either editor's visible area changes,
 * the first row shown on that side is mapped through the SyncScrollable to a row of the other
 * side. The other side's viewport is then moved so that this row comes to the top. A flag held
 * during the move makes any change event raised meanwhile return at once instead of scrolling
 * back.
 */
package com.intellij.database.diff;

import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.event.VisibleAreaEvent;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;

import org.jetbrains.annotations.NotNull;

/**
 * Scrolling the sides of a table diff together.
 */
class TableSyncScrollSupport {
  private TableSyncScrollSupport() {
  }

  /** When one side scrolls, scrolls the other so that the row its scrollable maps the first shown row to comes first. */
  static class TableViewerSyncScrollSupport {
    private final TableDiffEditor myEditor1;
    private final TableDiffEditor myEditor2;
    private final SyncScrollSupport.SyncScrollable myScrollable;
    private boolean myDuringSync;

    TableViewerSyncScrollSupport(@NotNull TableDiffEditor editor1, @NotNull TableDiffEditor editor2, @NotNull SyncScrollSupport.SyncScrollable scrollable) {
      myEditor1 = editor1;
      myEditor2 = editor2;
      myScrollable = scrollable;
    }

    void visibleAreaChanged(@NotNull VisibleAreaEvent e) {
      // Skips events raised by this class's own move, and all events while sync scrolling is off.
      if (myDuringSync || !myScrollable.isSyncScrollEnabled()) return;
      // Any source other than the first editor is taken as the right side.
      Side side = e.getSource() == myEditor1 ? Side.LEFT : Side.RIGHT;
      JTable master = side.select(myEditor1, myEditor2).getDataGrid().getTable();
      JTable slave = side.select(myEditor2, myEditor1).getDataGrid().getTable();
      int viewRow = master.rowAtPoint(new Point(0, e.getNewRectangle().y));
      // A point below the last row has no row, so nothing moves.
      if (viewRow < 0) return;
      // transfer works on model rows, so the view row is converted to the model first and the
      // result back to the view below.
      int otherRow = myScrollable.transfer(side, master.convertRowIndexToModel(viewRow));
      // When there is no counterpart or it lies past the other table's rows, the other side stays
      // where it is.
      if (otherRow < 0 || otherRow >= slave.getRowCount()) return;
      Rectangle cell = slave.getCellRect(slave.convertRowIndexToView(otherRow), 0, true);
      JViewport viewport = (JViewport)slave.getParent();
      myDuringSync = true;
      try {
        // The new y is clamped to between 0 and the table height less the viewport height, so the
        // view can't run past the end. For example, with a table 1000 high, a viewport 300 high
        // and the cell at 900, y is 700. The horizontal position is kept.
        viewport.setViewPosition(new Point(viewport.getViewPosition().x, Math.max(0, Math.min(cell.y, slave.getHeight() - viewport.getHeight()))));
      }
      finally {
        myDuringSync = false;
      }
    }
  }
}
