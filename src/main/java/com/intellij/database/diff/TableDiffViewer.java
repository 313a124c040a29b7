/*
 * Shows two tables side by side and highlights where their rows, columns and cells differ. The
 * constructor takes settings from the project's TableDiffSettingsHolder service, or defaults, and
 * builds the sync-scroll helper, and onInit then attaches the scroll and data-grid listeners.
 * performRediff computes the diff of both grids under a progress indicator, leaving out each
 * grid's inactive rows and columns, and returns a Runnable that clears old highlighting, stores
 * the row ranges and cell differences, and paints them. The stored lists are the shared state that
 * scroll mapping, divider painting and previous/next navigation read afterwards. Toolbar setting
 * changes and grid content changes both lead back to rediff.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridListener;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.run.ui.grid.CellAttributes;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.grid.GridScrollPane;
import com.intellij.database.util.DbUIUtil;
import com.intellij.diff.DiffContext;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.util.BaseSyncScrollable;
import com.intellij.diff.tools.util.DiffDataKeys;
import com.intellij.diff.tools.util.DiffNotifications;
import com.intellij.diff.tools.util.DiffSplitter;
import com.intellij.diff.tools.util.PrevNextDifferenceIterable;
import com.intellij.diff.tools.util.StatusPanel;
import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.tools.util.side.TwosideDiffViewer;
import com.intellij.diff.util.DiffDividerDrawUtil;
import com.intellij.diff.util.DiffDrawUtil;
import com.intellij.diff.util.Side;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TableDiffViewer extends TwosideDiffViewer<TableEditorHolder> {
  /**
   * The service's getState result, or a new default instance when there is no project or service;
   * the toolbar actions write to it directly and then rediff.
   */
  private TableDiffSettingsHolder.Settings mySettings;
  /**
   * Row ranges from the last diff, each paired with a flag: true marks a fuzzy-matched range
   * painted FM_MATCHED, false a real mismatch. Scroll sync and navigation skip the true entries.
   * It is empty until the first result and again after clearDiffPresentation.
   */
  private List<Pair<TableDiffBuilder.RowDiffRange, Boolean>> myFuzzyRowDifferences = Collections.emptyList();
  /**
   * Single mismatched cells, each with a row and column on both sides, painted FM_MISMATCHED after
   * the row ranges.
   */
  private List<TableDiffBuilder.CellDiff> myCellDifferences = Collections.emptyList();
  private VisibleAreaListener myScrollListener;
  /**
   * Built in the constructor around MySyncScrollable and fed visible-area events from
   * myScrollListener.
   */
  private TableSyncScrollSupport.TableViewerSyncScrollSupport mySyncScrollListener;
  private final PrevNextDifferenceIterable myPrevNextDifferenceIterable;
  @NotNull
  private final StatusPanel myStatusPanel;
  /**
   * Parented to this viewer, and used to delay a rediff after grid content changes.
   */
  private final Alarm myAlarm = new Alarm(this);

  public TableDiffViewer(final DiffContext context, final DiffRequest request) {
    super(context, (ContentDiffRequest)request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);

    // Without a project no service can be looked up, so the defaults are used.
    TableDiffSettingsHolder service = context.getProject() == null
                                      ? null
                                      : ServiceManager.getService(context.getProject(), TableDiffSettingsHolder.class);
    mySettings = service == null ? new TableDiffSettingsHolder.Settings() : service.getState();

    myStatusPanel = new StatusPanel();
    myPrevNextDifferenceIterable = new MyPrevNextDifferenceIterable();

    final SyncScrollSupport.SyncScrollable scrollable = new MySyncScrollable();
    // The editors exist only after the super constructor has created the holders, so this wiring
    // must follow it.
    mySyncScrollListener = new TableSyncScrollSupport.TableViewerSyncScrollSupport(getEditor1(), getEditor2(), scrollable);

    myContentPanel.repaint();
  }

  @NotNull
  TableDiffEditor getEditor2() {
    return getEditorHolders().get(1).getEditor();
  }

  @NotNull
  TableDiffEditor getEditor1() {
    return getEditorHolders().get(0).getEditor();
  }

  @Override
  @Nullable
  protected List<AnAction> createToolbarActions() {
    // The superclass may return null, so an empty list is made before the two table actions are
    // appended.
    List<AnAction> actions = super.createToolbarActions();
    if (actions == null) {
      actions = ContainerUtil.newArrayList();
    }
    // Toggling writes the flag into the settings and rediffs at once.
    actions.add(new CheckboxAction("Detect column insertion", "Detect column insertion", null) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return mySettings.detectColumnInsertion;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        mySettings.detectColumnInsertion = state;
        rediff();
      }
    });
    // The spinner starts at the stored threshold with minimum 0 and step 1; update narrows its
    // maximum later.
    actions.add(new SpinnerAction(new SpinnerNumberModel(mySettings.columnMismatchThreshold, 0, Integer.MAX_VALUE, 1),
                                  "Tolerance:", "Number of allowed column mismatches", null) {
      @Override
      public void update(AnActionEvent e) {
        // Caps the tolerance at the smaller visible column count, lowering the current value first
        // if it is above it. For example, with 7 and 5 visible columns and a value of 6, the value
        // becomes 5 and the maximum 5. The model is touched only when the maximum differs.
        int columns =
          Math.min(getEditor1().getDataGrid().getVisibleColumnCount(), getEditor2().getDataGrid().getVisibleColumnCount());
        SpinnerNumberModel model = (SpinnerNumberModel)myField.getModel();
        if (!model.getMaximum().equals(columns)) {
          if (model.getNumber().intValue() > columns) {
            model.setValue(columns);
          }
          model.setMaximum(columns);
        }
        super.update(e);
      }

      @Override
      public Object getValue() {
        return mySettings.columnMismatchThreshold;
      }

      @Override
      public void setValue(Object value) {
        // The spinner value is read as a Number and stored as an int before rediffing.
        Number val = (Number)value;
        mySettings.columnMismatchThreshold = val.intValue();
        rediff();
      }
    });
    return actions;
  }

  public static boolean canShowRequest(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return TwosideDiffViewer.canShowRequest(context, request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Applied only to the first editor's grid, and only when its scroll pane is a GridScrollPane.
    GridScrollPane scrollPane = ObjectUtils.tryCast(getEditor1().getDataGrid().getScrollPane(), GridScrollPane.class);
    if (scrollPane != null) {
      scrollPane.setFlipControls(true);
    }

    final MyDividerPainter painter = new MyDividerPainter();
    myContentPanel.setPainter(painter);

    // One listener is shared by both editors. It forwards to sync scrolling and repaints the
    // content panel, so the divider polygons follow each scroll. onDispose removes it by this same
    // reference.
    myScrollListener = new VisibleAreaListener() {
      @Override
      public void visibleAreaChanged(VisibleAreaEvent e) {
        mySyncScrollListener.visibleAreaChanged(e);
        myContentPanel.repaint();
      }
    };
    getEditor1().getScrollingModel().addVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().addVisibleAreaListener(myScrollListener);

    // Each grid gets its own listener instance, so each keeps its own myUpdating flag.
    getEditor1().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor1());
    getEditor2().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor2());
  }

  @Override
  public void onDispose() {
    getEditor1().getScrollingModel().removeVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().removeVisibleAreaListener(myScrollListener);

    super.onDispose();
  }

  @Override
  protected void onSlowRediff() {
    super.onSlowRediff();
    // The busy state is cleared in clearDiffPresentation, which both result runnables call first.
    myStatusPanel.setBusy(true);
  }

  @NotNull
  @Override
  protected Runnable performRediff(@NotNull ProgressIndicator indicator) {
    try {
      indicator.checkCanceled();
      TableDiffEditor.DiffTablePanel grid1 = getEditor1().getDataGrid();
      TableDiffEditor.DiffTablePanel grid2 = getEditor2().getDataGrid();

      // Each grid is passed with its inactive rows and columns, along with the current settings
      // and the indicator used for cancellation checks.
      TableDiffBuilder.TableDiffResult diffResult = TableDiffAdapter
        .process(grid1, grid1.getInactiveRows(), grid1.getInactiveCols(), grid2, grid2.getInactiveRows(), grid2.getInactiveCols(), mySettings,
                 indicator);

      // No grid is changed here; all changes to grids and fields happen in the returned runnable.
      return new Runnable() {
        @Override
        public void run() {
          // Clearing first keeps highlights and notifications from a previous run from piling up.
          clearDiffPresentation();
          if (diffResult.isEqual()) {
            myPanel.addNotification(DiffNotifications.createEqualContents());
          }
          myFuzzyRowDifferences = diffResult.rowDiff;
          myCellDifferences = diffResult.cellDiff;

          TableDiffEditor.DiffTablePanel grid1 = getEditor1().getDataGrid();
          TableDiffEditor.DiffTablePanel grid2 = getEditor2().getDataGrid();

          for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
            TableDiffBuilder.RowDiffRange diff = pair.first;
            // Fuzzy-matched ranges use FM_MATCHED on both sides. Others take their colour from the
            // diff type, underlined on a side where the range is empty, so an INSERT with begin1 =
            // end1 = 4 is underlined on the left and plain on the right.
            CellAttributesKey attributes1 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), (diff.begin1 == diff.end1));
            CellAttributesKey attributes2 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), (diff.begin2 == diff.end2));
            // true is passed here as for the skipped rows below, while the skipped columns pass
            // false.
            grid1.highlightRowOrCol(diff.begin1, diff.end1, attributes1, true);
            grid2.highlightRowOrCol(diff.begin2, diff.end2, attributes2, true);
          }

          for (TableDiffBuilder.CellDiff diff : myCellDifferences) {
            grid1.highlightCell(diff.row1, diff.col1, CellColors.FM_MISMATCHED);
            grid2.highlightCell(diff.row2, diff.col2, CellColors.FM_MISMATCHED);
          }

          // Skipped columns and skipped rows both use the EXCLUDE_COLUMN colour.
          grid1.highlightRowsOrCols(diffResult.skippedCols1, CellColors.EXCLUDE_COLUMN, false);
          grid2.highlightRowsOrCols(diffResult.skippedCols2, CellColors.EXCLUDE_COLUMN, false);

          grid1.highlightRowsOrCols(diffResult.skippedRows1, CellColors.EXCLUDE_COLUMN, true);
          grid2.highlightRowsOrCols(diffResult.skippedRows2, CellColors.EXCLUDE_COLUMN, true);

          getComponent().repaint();
        }
      };
    }
    catch (ProcessCanceledException e) {
      // Cancellation is rethrown unchanged, so it is not logged or shown as an error.
      throw e;
    }
    catch (Throwable e) {
      // Any other failure is logged, and the result becomes an error notification with no
      // highlighting.
      LOG.error(e);
      return new Runnable() {
        @Override
        public void run() {
          clearDiffPresentation();
          myPanel.addNotification(DiffNotifications.createError());
        }
      };
    }
  }

  /**
   * After this, scroll sync maps rows one to one, the divider draws no polygons and navigation
   * finds no differences.
   */
  private void clearDiffPresentation() {
    myStatusPanel.setBusy(false);
    myPanel.resetNotifications();

    myFuzzyRowDifferences = Collections.emptyList();
    myCellDifferences = Collections.emptyList();

    getEditor1().getDataGrid().clearHighlighting();
    getEditor2().getDataGrid().clearHighlighting();
  }

  @NotNull
  @Override
  protected JComponent getStatusPanel() {
    return myStatusPanel;
  }

  @Nullable
  TableDiffEditor getCurrentEditor() {
    return getCurrentEditorHolder().getEditor();
  }

  /**
   * Maps a row on one side to the other. With no ranges it returns the same row; otherwise the
   * base class maps it using the anchor pairs that processHelper supplies.
   */
  private class MySyncScrollable extends BaseSyncScrollable {
    @Override
    public boolean isSyncScrollEnabled() {
      return true;
    }

    @Override
    public int transfer(@NotNull Side side, int line) {
      if (myFuzzyRowDifferences.isEmpty()) {
        return line;
      }

      return super.transfer(side, line);
    }

    @Override
    protected void processHelper(@NotNull BaseSyncScrollable.ScrollHelper helper) {
      // Anchors are (0,0), then the begin and end pairs of each non-fuzzy range in list order,
      // then both row counts. A range of rows 3..5 on the left against 3..3 on the right, with 10
      // and 8 rows, gives (0,0), (3,3), (5,3), (10,8). A false result from the helper stops the
      // walk.
      if (!helper.process(0, 0)) return;
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) {
          continue;
        }

        TableDiffBuilder.RowDiffRange diff = pair.first;
        if (!helper.process(diff.begin1, diff.begin2)) return;
        if (!helper.process(diff.end1, diff.end2)) return;
      }
      helper.process(getEditor1().getDataGrid().getDataModel().getRowCount(), getEditor2().getDataGrid().getDataModel().getRowCount());
    }
  }

  /**
   * Fills the divider with the scheme's divider colour, then draws one shape per row range through
   * TableDiffDividerDrawUtil, using a TableDiffSupport for each editor.
   */
  private class MyDividerPainter implements DiffSplitter.Painter, DiffDividerDrawUtil.DividerPaintable {
    private final DiffSupport[] myDiffSupports;

    MyDividerPainter() {
      myDiffSupports = new DiffSupport[]{new TableDiffSupport(getEditor1()), new TableDiffSupport(getEditor2())};
    }

    @Override
    public void paint(@NotNull Graphics g, @NotNull JComponent divider) {
      // The graphics obtained here is disposed at the end of paint.
      Graphics2D gg = DiffDividerDrawUtil.getDividerGraphics(g, divider, getEditor1().getComponent());

      gg.setColor(DiffDrawUtil.getDividerColorFromScheme(myDiffSupports[0].getEditorColorsScheme()));
      gg.fill(gg.getClipBounds());

      TableDiffDividerDrawUtil.paintPolygons(gg, divider.getWidth(), myDiffSupports[0], myDiffSupports[1], this);

      gg.dispose();
    }

    @Override
    public void process(@NotNull final DiffDividerDrawUtil.DividerPaintable.Handler handler) {
      GridColorsScheme scheme = getEditor1().getDataGrid().getColorsScheme();

      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        TableDiffBuilder.RowDiffRange range = pair.first;
        // Colours come from the first grid's scheme and are never the underlined variants.
        // Fuzzy-matched ranges are drawn too, in FM_MATCHED. The assert requires every chosen key
        // to have a background colour. A false result from the handler stops the loop.
        CellAttributes attrs = scheme.getAttributes(pair.second ? CellColors.FM_MATCHED : getAttributeKeys(range.getType(), false));
        assert attrs.getBackgroundColor() != null;
        if (!handler.process(range.begin1, range.end1, range.begin2, range.end2, attrs.getBackgroundColor())) {
          return;
        }
      }
    }
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    // Supplies the help id and the navigation iterable; every other key goes to the superclass.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.dialogs.diff.table";
    }
    else if (DiffDataKeys.PREV_NEXT_DIFFERENCE_ITERABLE.is(dataId)) {
      return myPrevNextDifferenceIterable;
    }
    return super.getData(dataId);
  }

  /**
   * Insert, remove and modify colours each come as a plain and an underlined key; the fuzzy and
   * excluded-column keys exist only plain.
   */
  interface CellColors {
    CellAttributesKey INSERT = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, false);
    CellAttributesKey INSERT_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, true);
    CellAttributesKey REMOVE = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, false);
    CellAttributesKey REMOVE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, true);
    CellAttributesKey REPLACE = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, false);
    CellAttributesKey REPLACE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, true);
    CellAttributesKey FM_MATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MATCHED, false);
    CellAttributesKey FM_MISMATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MISMATCHED, false);
    CellAttributesKey EXCLUDE_COLUMN = new CellAttributesKey(TableDiffColors.TDIFF_EXCLUDED_COLUMN, false);
  }

  /**
   * Any type other than INSERT or REMOVE falls through to the REPLACE keys.
   */
  @NotNull
  public static CellAttributesKey getAttributeKeys(TableDiffBuilder.DiffType type, boolean underlined) {
    if (type == TableDiffBuilder.DiffType.INSERT) {
      return underlined ? CellColors.INSERT_UNDERLINED : CellColors.INSERT;
    }
    else if (type == TableDiffBuilder.DiffType.REMOVE) {
      return underlined ? CellColors.REMOVE_UNDERLINED : CellColors.REMOVE;
    }
    else {
      return underlined ? CellColors.REPLACE_UNDERLINED : CellColors.REPLACE;
    }
  }

  /**
   * Moves between non-fuzzy ranges in the row coordinates of the current editor's side, since
   * getCurrentSide().select picks the first or second value of each pair.
   */
  private class MyPrevNextDifferenceIterable implements PrevNextDifferenceIterable {
    /**
     * Returns -1 when there is no current editor, which disables navigation, and 0 when the
     * selected row is not a valid view index.
     */
    private int getCurrentRow() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return -1;
      ViewIndex<DataConsumer.Row> row = editor.getDataGrid().getSelectedRow().toView(editor.getDataGrid());
      return row.isValid(editor.getDataGrid()) ? row.asInteger() : 0;
    }

    private void setCurrentRow(int row) {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return;
      // Clamps to the last visible row, so a range beginning at 12 with 10 visible rows selects
      // row 9. The view index is converted to a model index for selection, and the caret is
      // centred.
      row = Math.min(row, editor.getDataGrid().getVisibleRows().size() - 1);
      editor.getDataGrid().setRowSelection(ViewIndex.forRow(editor.getDataGrid(), row).toModel(editor.getDataGrid()));
      editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
    }

    private int getNumberOfRows() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return 0;
      return editor.getDataGrid().getVisibleRows().size();
    }

    @Override
    public boolean canGoNext() {
      // False on the last row or with no mismatch; otherwise true only when the last mismatch
      // begins below the current row on this side, e.g. it begins at 8 and the row is 5.
      int row = getCurrentRow();
      if (row == -1) return false;
      if (row >= getNumberOfRows() - 1) return false;

      TableDiffBuilder.RowDiffRange diff = getLastMismatch();
      return diff != null && getCurrentSide().select(diff.begin1, diff.begin2) > row;
    }

    @Override
    public void goNext() {
      int row = getCurrentRow();

      int nextRow = -1;
      // Takes the first non-fuzzy range in list order that begins after the current row, and
      // leaves the selection unchanged if none does.
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) {
          continue;
        }

        TableDiffBuilder.RowDiffRange diff = pair.first;
        int currentRow = getCurrentSide().select(diff.begin1, diff.begin2);
        if (currentRow > row) {
          nextRow = currentRow;
          break;
        }
      }

      if (nextRow != -1) {
        setCurrentRow(nextRow);
      }
    }

    @Nullable
    private TableDiffBuilder.RowDiffRange getLastMismatch() {
      // Scans from the end, skipping fuzzy-matched entries; null when every entry is fuzzy or the
      // list is empty.
      for (int i = myFuzzyRowDifferences.size() - 1; i >= 0; i--) {
        Pair<TableDiffBuilder.RowDiffRange, Boolean> pair = myFuzzyRowDifferences.get(i);
        if (!pair.second) {
          return pair.first;
        }
      }

      return null;
    }

    public boolean canGoPrev() {
      // With no ranges there is nothing to go back to, whatever row is selected.
      if (myFuzzyRowDifferences.isEmpty()) {
        return false;
      }

      int row = getCurrentRow();
      if (row == -1) {
        return false;
      }


      // The first non-fuzzy range is previous when it ends at or above the current row (and, empty
      // on this side, begins above it).
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        TableDiffBuilder.RowDiffRange diff = pair.first;
        if (!pair.second) return getCurrentSide().select(diff.end1, diff.end2) <= row && getCurrentSide().select(diff.begin1, diff.begin2) < row;
      }
      return false;
    }

    public void goPrev() {
      int row = getCurrentRow();

      int prevRow = -1;
      // Walks the ranges in order, remembering the begin row of the last range that ends at or
      // above the current row (and begins above it). It stops at the first range ending below it,
      // and moves only when such a range exists.
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) {
          continue;
        }

        TableDiffBuilder.RowDiffRange diff = pair.first;
        // With ranges 2..4 and 7..9 and row 10, prevRow ends at 7. With row 8, the range 7..9 ends
        // at 9 and breaks the loop, leaving 2.
        int currentRowEnd = getCurrentSide().select(diff.end1, diff.end2);
        if (currentRowEnd > row || getCurrentSide().select(diff.begin1, diff.begin2) >= row) {
          break;
        }

        prevRow = getCurrentSide().select(diff.begin1, diff.begin2);
      }

      if (prevRow != -1) {
        setCurrentRow(prevRow);
      }
    }
  }

  /**
   * Content changes lead to a state update of the grid and then a delayed rediff. myUpdating makes
   * the listener ignore change events raised while updateStates runs.
   */
  private class MyDataGridListener implements DataGridListener {
    private boolean myUpdating;

    @Override
    public void onSelectionChanged(DataGrid dataGrid) {
    }

    @Override
    public void onContentChanged(final DataGrid dataGrid) {
      // Events arriving while this grid's own updateStates runs are dropped here, before anything
      // is queued.
      if (myUpdating) return;

      DbUIUtil.invokeLater(new Runnable() {
        @Override
        public void run() {
          try {
            // Set before the call and reset in finally, so an exception from updateStates cannot
            // leave events ignored.
            myUpdating = true;
            ((TableDiffEditor.DiffTablePanel)dataGrid).updateStates();
          }
          finally {
            myUpdating = false;
          }
          // The rediff runs 500 ms later on the viewer's alarm, after the grid's states have been
          // updated.
          myAlarm.addRequest(new Runnable() {
            @Override
            public void run() {
              rediff();
            }
          }, 500);
        }
      });
    }
  }
}
