// Stand-in for the host IDE platform: a panel that lets its parent's background show through.
package com.intellij.ui.components.panels;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NonOpaquePanel extends JPanel {
  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }

  public static void setTransparent(JComponent component) {
    component.setOpaque(false);
  }
}
