// Stand-in for the host IDE platform: two components side by side (or one above the other) with a
// divider between them at a proportion.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class Splitter extends JPanel {
  private final JSplitPane mySplitPane;

  public Splitter(boolean vertical, float proportion) {
    super(new BorderLayout());
    mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    mySplitPane.setResizeWeight(proportion);
    mySplitPane.setBorder(null);
    add(mySplitPane, BorderLayout.CENTER);
  }

  public void setFirstComponent(JComponent component) {
    mySplitPane.setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    mySplitPane.setRightComponent(component);
  }
}
