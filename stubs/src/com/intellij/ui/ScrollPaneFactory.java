// Stand-in for the host IDE platform: makes scroll panes, with or without a border.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class ScrollPaneFactory {
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    JScrollPane pane = new JScrollPane(view);
    if (withoutBorder) pane.setBorder(BorderFactory.createEmptyBorder());
    return pane;
  }
}
