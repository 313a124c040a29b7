// Stand-in for the host IDE platform: drawing on the divider between the sides of a diff.
package com.intellij.diff.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class DiffDividerDrawUtil {
  private DiffDividerDrawUtil() {
  }

  /** Graphics of the divider whose y is the y of the editor component (its top at 0). */
  public static Graphics2D getDividerGraphics(Graphics g, JComponent divider, JComponent editorComponent) {
    int shift = editorComponent.getParent() == null ? 0 : SwingUtilities.convertPoint(editorComponent, 0, 0, divider).y;
    Graphics2D gg = (Graphics2D)g.create(0, shift, divider.getWidth(), Math.max(0, divider.getHeight() - shift));
    gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    return gg;
  }

  /** Ranges of lines on both sides to connect on the divider. */
  public interface DividerPaintable {
    void process(Handler handler);

    interface Handler {
      /** false stops the processing. */
      boolean process(int startLine1, int endLine1, int startLine2, int endLine2, Color color);
    }
  }
}
