/*
 * Links two data grids to TableDiffBuilder. It picks the column pairs to compare, copies the
 * values of the active rows in those columns into plain arrays, runs the builder, and maps its
 * positions back to model rows and columns. Both sides' arrays follow the pair order, so the
 * builder's column position i means cols1[i] on the left and cols2[i] on the right. The result
 * also lists every column left out of the comparison and copies of the inactive rows.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the rows of two grids: the columns that are compared are matched by name (when column
 * insertion is detected) or by position, leaving out the inactive ones and those without a match;
 * inactive rows are left out. The builder's positions are turned back into the grids' rows and
 * columns.
 */
class TableDiffAdapter {
  private TableDiffAdapter() {
  }

  @NotNull
  static TableDiffBuilder.TableDiffResult process(@NotNull DataGrid grid1, @NotNull Collection<Integer> inactiveRows1, @NotNull Collection<Integer> inactiveCols1,
                                                  @NotNull DataGrid grid2, @NotNull Collection<Integer> inactiveRows2, @NotNull Collection<Integer> inactiveCols2,
                                                  @NotNull TableDiffSettingsHolder.Settings settings, @NotNull ProgressIndicator indicator) {
    GridModel model1 = grid1.getDataModel();
    GridModel model2 = grid2.getDataModel();
    List<DataConsumer.Column> columns1 = model1.getColumns();
    List<DataConsumer.Column> columns2 = model2.getColumns();
    List<DataConsumer.Row> allRows1 = model1.getRows();
    List<DataConsumer.Row> allRows2 = model2.getRows();

    List<Integer> cols1 = new ArrayList<Integer>();
    List<Integer> cols2 = new ArrayList<Integer>();
    // Each active left column, in order, takes the first active right column of the same name,
    // ignoring case, that is not yet taken. For left [id, Name, x] and right [name, id], this
    // gives cols1 [0, 1] and cols2 [1, 0], and x is skipped.
    if (settings.detectColumnInsertion) {
      for (int c1 = 0; c1 < columns1.size(); c1++) {
        if (inactiveCols1.contains(c1)) continue;
        for (int c2 = 0; c2 < columns2.size(); c2++) {
          if (!inactiveCols2.contains(c2) && !cols2.contains(c2) && columns1.get(c1).name.equalsIgnoreCase(columns2.get(c2).name)) {
            cols1.add(c1);
            cols2.add(c2);
            break;
          }
        }
      }
    }
    else {
      // The i-th active column on one side pairs with the i-th on the other. With active1 [0, 2,
      // 3] and active2 [0, 1] the pairs are (0, 0) and (2, 1), and column 3 is skipped.
      List<Integer> active1 = active(columns1.size(), inactiveCols1);
      List<Integer> active2 = active(columns2.size(), inactiveCols2);
      for (int i = 0; i < Math.min(active1.size(), active2.size()); i++) {
        cols1.add(active1.get(i));
        cols2.add(active2.get(i));
      }
    }

    List<Integer> rowIds1 = active(allRows1.size(), inactiveRows1);
    List<Integer> rowIds2 = active(allRows2.size(), inactiveRows2);
    // The builder sees only compared rows, as positions 0 to n-1, holding only the paired columns.
    Pair<List<Pair<TableDiffBuilder.RowDiffRange, Boolean>>, List<TableDiffBuilder.CellDiff>> diff =
      new TableDiffBuilder(values(allRows1, rowIds1, cols1), values(allRows2, rowIds2, cols2), settings.columnMismatchThreshold, indicator).build();

    List<Pair<TableDiffBuilder.RowDiffRange, Boolean>> ranges = new ArrayList<Pair<TableDiffBuilder.RowDiffRange, Boolean>>();
    for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : diff.first) {
      TableDiffBuilder.RowDiffRange r = pair.first;
      // Each range end maps to the row at that position, or to the row count past the last. With
      // rowIds1 [0, 2, 5] in a 6-row grid, the range [1, 3) becomes [2, 6), so inactive rows
      // between compared ones fall inside the mapped range.
      ranges.add(Pair.create(new TableDiffBuilder.RowDiffRange(row(r.begin1, rowIds1, allRows1.size()), row(r.end1, rowIds1, allRows1.size()),
                                                               row(r.begin2, rowIds2, allRows2.size()), row(r.end2, rowIds2, allRows2.size())), pair.second));
    }
    List<TableDiffBuilder.CellDiff> cells = new ArrayList<TableDiffBuilder.CellDiff>();
    for (TableDiffBuilder.CellDiff c : diff.second) {
      // The builder gives both sides the same column position, and cols1 and cols2 turn it into
      // each grid's own column.
      cells.add(new TableDiffBuilder.CellDiff(rowIds1.get(c.row1), cols1.get(c.col1), rowIds2.get(c.row2), cols2.get(c.col2)));
    }
    // Skipped columns are all those not compared, whether inactive or left without a match.
    return new TableDiffBuilder.TableDiffResult(ranges, cells, skipped(columns1.size(), cols1), skipped(columns2.size(), cols2),
                                                new ArrayList<Integer>(inactiveRows1), new ArrayList<Integer>(inactiveRows2));
  }

  private static List<Integer> active(int count, Collection<Integer> inactive) {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < count; i++) if (!inactive.contains(i)) result.add(i);
    return result;
  }

  private static List<Integer> skipped(int count, List<Integer> compared) {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < count; i++) if (!compared.contains(i)) result.add(i);
    return result;
  }

  /**
   * One array per compared row, in rowIds order, with values placed by pair index.
   */
  private static List<Object[]> values(List<DataConsumer.Row> rows, List<Integer> rowIds, List<Integer> cols) {
    List<Object[]> result = new ArrayList<Object[]>();
    for (int row : rowIds) {
      Object[] values = new Object[cols.size()];
      for (int i = 0; i < values.length; i++) values[i] = rows.get(row).getValue(cols.get(i));
      result.add(values);
    }
    return result;
  }

  /** The grid's row at the position among the compared rows; the row count past the last. */
  private static int row(int position, List<Integer> rowIds, int rowCount) {
    return position < rowIds.size() ? rowIds.get(position) : rowCount;
  }
}
