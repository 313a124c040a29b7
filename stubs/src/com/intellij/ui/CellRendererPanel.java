// Stand-in for the host IDE platform: the panel a cell renderer paints with.
package com.intellij.ui;

import javax.swing.JPanel;

public class CellRendererPanel extends JPanel {
  private boolean mySelected;

  public void setSelected(boolean selected) {
    mySelected = selected;
  }

  public boolean isSelected() {
    return mySelected;
  }

  public void forceInvalidate() {
    invalidate();
  }
}
