package com.intellij.database.diff;

import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.util.Pair;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class TableDiffBuilderTest {
  private static List<Object[]> rows(Object[]... rows) {
    return Arrays.asList(rows);
  }

  private static String diff(List<Object[]> rows1, List<Object[]> rows2, int threshold) {
    Pair<List<Pair<TableDiffBuilder.RowDiffRange, Boolean>>, List<TableDiffBuilder.CellDiff>> diff =
      new TableDiffBuilder(rows1, rows2, threshold, new AbstractProgressIndicatorExBase()).build();
    StringBuilder sb = new StringBuilder();
    for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : diff.first) sb.append(pair.first).append(pair.second ? " fuzzy" : "").append("; ");
    for (TableDiffBuilder.CellDiff cell : diff.second) sb.append("cell ").append(cell.row1).append(',').append(cell.col1).append("; ");
    return sb.toString();
  }

  @Test
  public void rowsDifferingInAtMostTheThresholdOfCellsAreMatched() {
    List<Object[]> before = rows(new Object[]{1, "a"}, new Object[]{2, "b"}, new Object[]{3, "c"});
    List<Object[]> after = rows(new Object[]{1, "a"}, new Object[]{2, "x"}, new Object[]{3, "c"}, new Object[]{4, "d"});
    assertEquals("", diff(before, before, 1));
    assertEquals("REPLACE [1, 2) - [1, 2) fuzzy; INSERT [3, 3) - [3, 4); cell 1,1; ", diff(before, after, 1));
    assertEquals("REPLACE [1, 2) - [1, 2); INSERT [3, 3) - [3, 4); ", diff(before, after, 0));
    assertEquals("REMOVE [0, 1) - [0, 0); ", diff(before, rows(new Object[]{2, "b"}, new Object[]{3, "c"}), 1));
    // rows differing in more cells than allowed are removed and inserted, those within are still matched after them
    assertEquals("REPLACE [0, 1) - [0, 1); REPLACE [1, 2) - [1, 2) fuzzy; cell 1,0; ",
                 diff(rows(new Object[]{1, "a"}, new Object[]{2, "b"}), rows(new Object[]{9, "z"}, new Object[]{8, "b"}), 1));
  }
}
