// Stand-in for the host IDE platform: a titled separator line over a component.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SeparatorFactory {
  public static JComponent createSeparator(String text, JComponent labelFor) {
    JPanel panel = new JPanel(new BorderLayout(5, 0));
    JLabel label = new JLabel(text);
    label.setLabelFor(labelFor);
    panel.add(label, BorderLayout.WEST);
    panel.add(new JSeparator(), BorderLayout.CENTER);
    return panel;
  }
}
