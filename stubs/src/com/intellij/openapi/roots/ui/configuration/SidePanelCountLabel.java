// Stand-in for the host IDE platform: the count (of errors) at the end of a side panel row.
package com.intellij.openapi.roots.ui.configuration;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SidePanelCountLabel extends JLabel {
  public SidePanelCountLabel() {
    setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    setForeground(Color.RED.darker());
  }

  public void setSelected(boolean selected) {
    setForeground(selected ? Color.WHITE : Color.RED.darker());
  }
}
