package com.intellij.database.diff;

import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The differences of two lists of rows: the longest common run of equal rows keeps them in step;
 * each stretch between is a range of rows removed, inserted or replaced, in which rows that differ
 * in at most the threshold's number of cells are matched (fuzzily) one to one, their differing
 * cells told apart.
 */
class TableDiffBuilder {
  enum DiffType {INSERT, REMOVE, REPLACE}

  /** Rows [begin1, end1) of the first table against [begin2, end2) of the second. */
  static class RowDiffRange {
    final int begin1;
    final int end1;
    final int begin2;
    final int end2;

    RowDiffRange(int begin1, int end1, int begin2, int end2) {
      this.begin1 = begin1;
      this.end1 = end1;
      this.begin2 = begin2;
      this.end2 = end2;
    }

    @NotNull
    DiffType getType() {
      // A range empty on both sides would count as INSERT; changed() never adds one.
      return begin1 == end1 ? DiffType.INSERT : begin2 == end2 ? DiffType.REMOVE : DiffType.REPLACE;
    }

    @Override
    public String toString() {
      return getType() + " [" + begin1 + ", " + end1 + ") - [" + begin2 + ", " + end2 + ")";
    }
  }

  /** A cell of a row of the first table that differs from the cell of the row matched in the second. */
  static class CellDiff {
    final int row1;
    final int col1;
    final int row2;
    final int col2;

    CellDiff(int row1, int col1, int row2, int col2) {
      this.row1 = row1;
      this.col1 = col1;
      this.row2 = row2;
      this.col2 = col2;
    }
  }

  static class TableDiffResult {
    /** The ranges in order, each with whether it is a fuzzily matched row. */
    final List<Pair<RowDiffRange, Boolean>> rowDiff;
    final List<CellDiff> cellDiff;
    final List<Integer> skippedCols1;
    final List<Integer> skippedCols2;
    final List<Integer> skippedRows1;
    final List<Integer> skippedRows2;

    TableDiffResult(List<Pair<RowDiffRange, Boolean>> rowDiff, List<CellDiff> cellDiff,
                    List<Integer> skippedCols1, List<Integer> skippedCols2, List<Integer> skippedRows1, List<Integer> skippedRows2) {
      this.rowDiff = rowDiff;
      this.cellDiff = cellDiff;
      this.skippedCols1 = skippedCols1;
      this.skippedCols2 = skippedCols2;
      this.skippedRows1 = skippedRows1;
      this.skippedRows2 = skippedRows2;
    }

    boolean isEqual() {
      // Skipped rows don't count against equality.
      return rowDiff.isEmpty() && cellDiff.isEmpty() && skippedCols1.isEmpty() && skippedCols2.isEmpty();
    }
  }

  private final List<Object[]> myRows1;
  private final List<Object[]> myRows2;
  private final int myThreshold;
  private final ProgressIndicator myIndicator;
  private final List<Pair<RowDiffRange, Boolean>> myRanges = new ArrayList<Pair<RowDiffRange, Boolean>>();
  private final List<CellDiff> myCells = new ArrayList<CellDiff>();

  /** Rows are the values of the compared columns, in the same order on both sides. */
  TableDiffBuilder(@NotNull List<Object[]> rows1, @NotNull List<Object[]> rows2, int threshold, @NotNull ProgressIndicator indicator) {
    myRows1 = rows1;
    myRows2 = rows2;
    myThreshold = threshold;
    myIndicator = indicator;
  }

  /** The ranges and cells, in positions of the rows given and of the compared columns. */
  @NotNull
  Pair<List<Pair<RowDiffRange, Boolean>>, List<CellDiff>> build() {
    int n = myRows1.size();
    int m = myRows2.size();
    // lcs[i][j]: the length of the longest common run of rows1[i..] and rows2[j..]
    int[][] lcs = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      // Cancellation is checked once for each row of the first list.
      myIndicator.checkCanceled();
      for (int j = m - 1; j >= 0; j--) {
        // Equal rows extend the count diagonally. Otherwise the count is the larger one from
        // skipping a row on either side, so equal rows need not be adjacent.
        lcs[i][j] = equal(myRows1.get(i), myRows2.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    int i = 0;
    int j = 0;
    int start1 = 0;
    int start2 = 0;
    while (i < n && j < m) {
      // Each pair of equal rows closes the stretch of differing rows before it.
      if (equal(myRows1.get(i), myRows2.get(j))) {
        changed(start1, i, start2, j);
        start1 = ++i;
        start2 = ++j;
      }
      else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
        i++;
      }
      else {
        j++;
      }
    }
    // The tail after the last equal pair, including what is left when one list runs out.
    changed(start1, n, start2, m);
    return Pair.create(myRanges, myCells);
  }

  /** A stretch of rows that differ: matches rows fuzzily in order, the rest are ranges of their own. */
  private void changed(int begin1, int end1, int begin2, int end2) {
    // Adjacent equal pairs leave nothing between them.
    if (begin1 == end1 && begin2 == end2) return;
    int from1 = begin1;
    int from2 = begin2;
    int j = begin2;
    // Greedy and in order: each row of the first list takes the first later row of the second list
    // within the threshold. Rows of the second list passed over join the unmatched range before
    // the match.
    for (int i = begin1; i < end1 && j < end2; i++) {
      for (int k = j; k < end2; k++) {
        List<Integer> mismatches = mismatches(myRows1.get(i), myRows2.get(k));
        if (mismatches == null) continue;
        // With threshold 1, rows1 [a] and rows2 [x, a2], where a2 differs from a in one cell, give
        // an insert of [0, 0) to [0, 1) and then a fuzzy pair of [0, 1) to [1, 2).
        if (from1 < i || from2 < k) myRanges.add(Pair.create(new RowDiffRange(from1, i, from2, k), false));
        myRanges.add(Pair.create(new RowDiffRange(i, i + 1, k, k + 1), true));
        // The column index is the same on both sides, because the rows hold the compared columns
        // in one order.
        for (int col : mismatches) myCells.add(new CellDiff(i, col, k, col));
        from1 = i + 1;
        from2 = k + 1;
        j = k + 1;
        break;
      }
    }
    if (from1 < end1 || from2 < end2) myRanges.add(Pair.create(new RowDiffRange(from1, end1, from2, end2), false));
  }

  /** The columns in which the rows differ, when they are at most the threshold; else null. */
  private List<Integer> mismatches(Object[] row1, Object[] row2) {
    // Returns an empty list for equal rows, whatever the threshold.
    List<Integer> result = new ArrayList<Integer>();
    for (int c = 0; c < row1.length; c++) {
      if (!DbImplUtil.valuesEqual(row1[c], row2[c])) {
        result.add(c);
        // Stops at the first mismatch over the threshold; with threshold 2, the third differing
        // cell gives null.
        if (result.size() > myThreshold) return null;
      }
    }
    return result;
  }

  /**
   * Both rows have one value for each compared column.
   */
  private static boolean equal(Object[] row1, Object[] row2) {
    for (int c = 0; c < row1.length; c++) {
      if (!DbImplUtil.valuesEqual(row1[c], row2[c])) return false;
    }
    return true;
  }
}
