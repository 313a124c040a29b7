package com.intellij.database.diff;

import com.intellij.diff.util.DiffDividerDrawUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import org.jetbrains.annotations.NotNull;

/**
 * Draws on the divider of a table diff a band from each range of rows on the left to the range on the
 * right.
 */
class TableDiffDividerDrawUtil {
  private TableDiffDividerDrawUtil() {
  }

  static void paintPolygons(@NotNull final Graphics2D gg, final int width, @NotNull final DiffSupport left, @NotNull final DiffSupport right,
                            @NotNull DiffDividerDrawUtil.DividerPaintable paintable) {
    paintable.process(new DiffDividerDrawUtil.DividerPaintable.Handler() {
      @Override
      public boolean process(int startLine1, int endLine1, int startLine2, int endLine2, Color color) {
        // The end line's y is the bottom of the range. An empty range has equal ys, so the band
        // narrows to a line on that side.
        int y1 = left.getRowY(startLine1);
        int y2 = left.getRowY(endLine1);
        int y3 = right.getRowY(startLine2);
        int y4 = right.getRowY(endLine2);
        // Corners are listed clockwise, left top, right top, right bottom, left bottom, so the
        // edges never cross.
        Polygon polygon = new Polygon(new int[]{0, width, width, 0}, new int[]{y1, y3, y4, y2}, 4);
        gg.setColor(color);
        gg.fill(polygon);
        gg.setColor(color.darker());
        gg.draw(polygon);
        // True keeps the ranges coming.
        return true;
      }
    });
  }
}
