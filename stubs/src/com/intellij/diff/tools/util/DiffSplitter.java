// Stand-in for the host IDE platform: two components side by side with a divider between them that
// a painter draws.
package com.intellij.diff.tools.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The divider stays 30 pixels wide and cannot be dragged, unlike the platform's DiffSplitter, a
 * Splitter the user can resize.
 */
public class DiffSplitter extends JPanel {
  public interface Painter {
    void paint(Graphics g, JComponent divider);
  }

  private Painter myPainter;
  private final JPanel myDivider = new JPanel() {
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (myPainter != null) myPainter.paint(g, this);
    }
  };

  public DiffSplitter(JComponent first, JComponent second) {
    super(new GridBagLayout());
    myDivider.setPreferredSize(new Dimension(30, 10));
    myDivider.setMinimumSize(new Dimension(30, 10));
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1;
    c.weightx = 1;
    add(first, c);
    c.weightx = 0;
    add(myDivider, c);
    c.weightx = 1;
    add(second, c);
  }

  public void setPainter(Painter painter) {
    myPainter = painter;
  }

  @Override
  public void repaint() {
    super.repaint();
    if (myDivider != null) myDivider.repaint();
  }
}
