// Stand-in for the host IDE platform: the panel a cell renderer paints with.
package com.intellij.ui;

import javax.swing.JPanel;

public class CellRendererPanel extends JPanel {
  public void setSelected(boolean selected) {
  }

  public void forceInvalidate() {
    invalidate();
  }
}
