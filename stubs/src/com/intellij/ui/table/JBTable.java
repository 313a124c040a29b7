// Stand-in for the host IDE platform: the platform's JTable; with no rows it shows its empty text.
package com.intellij.ui.table;

import com.intellij.util.ui.StatusText;

import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JBTable extends JTable {
  private final StatusText myEmptyText = new StatusText();

  public JBTable() {
  }

  public JBTable(TableModel model) {
    super(model);
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getRowCount() == 0 && !myEmptyText.getText().isEmpty()) {
      g.setColor(getForeground());
      int width = g.getFontMetrics().stringWidth(myEmptyText.getText());
      g.drawString(myEmptyText.getText(), Math.max(2, (getWidth() - width) / 2), g.getFontMetrics().getAscent() + 8);
    }
  }
}
