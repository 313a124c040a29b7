// Stand-in for the host IDE platform: the two sides of a diff with their titles, and the divider.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.util.DiffSplitter;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TwosideContentPanel extends JPanel {
  private final DiffSplitter mySplitter;

  public TwosideContentPanel(List<? extends EditorHolder> holders, List<String> titles) {
    super(new BorderLayout());
    mySplitter = new DiffSplitter(side(holders.get(0), titles.get(0)), side(holders.get(1), titles.get(1)));
    add(mySplitter, BorderLayout.CENTER);
  }

  private static JComponent side(EditorHolder holder, String title) {
    JPanel panel = new JPanel(new BorderLayout());
    if (title != null) panel.add(new JLabel(title), BorderLayout.NORTH);
    panel.add(holder.getComponent(), BorderLayout.CENTER);
    return panel;
  }

  public void setPainter(DiffSplitter.Painter painter) {
    mySplitter.setPainter(painter);
  }

  @Override
  public void repaint() {
    super.repaint();
    if (mySplitter != null) mySplitter.repaint();
  }
}
