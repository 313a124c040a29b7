// Stand-in for the host IDE platform: the status line of a diff: busy while it is computed.
package com.intellij.diff.tools.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel extends JPanel {
  private final JLabel myLabel = new JLabel(" ");

  public StatusPanel() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.WEST);
  }

  public void setBusy(boolean busy) {
    myLabel.setText(busy ? "Comparing..." : " ");
  }
}
