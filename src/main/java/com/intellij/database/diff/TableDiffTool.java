/*
 * Offers the table viewer in diffs, accepting a request only when TableDiffViewer.canShowRequest
 * does and then building a TableDiffViewer for it.
 */
package com.intellij.database.diff;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.requests.DiffRequest;

/**
 * Compares the rows of two tables.
 */
public class TableDiffTool implements FrameDiffTool {
  @Override
  public String getName() {
    return "Table diff";
  }

  @Override
  public boolean canShow(DiffContext context, DiffRequest request) {
    return TableDiffViewer.canShowRequest(context, request);
  }

  @Override
  public DiffViewer createComponent(DiffContext context, DiffRequest request) {
    return new TableDiffViewer(context, request);
  }
}
