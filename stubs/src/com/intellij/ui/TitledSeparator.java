// Stand-in for the host IDE platform: a titled separator line between groups of a settings page.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel {
  private final JLabel myLabel = new JLabel();

  public TitledSeparator() {
    super(new BorderLayout(5, 0));
    add(myLabel, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
  }

  public void setText(String text) {
    myLabel.setText(text);
  }
}
