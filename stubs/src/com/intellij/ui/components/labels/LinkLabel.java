// Stand-in for the host IDE platform: a label shown as a link that tells its listener when clicked.
package com.intellij.ui.components.labels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LinkLabel<T> extends JLabel {
  public LinkLabel(String text, Icon icon, final LinkListener<T> listener) {
    super(text, icon, LEFT);
    setForeground(new Color(0x2470B3));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (isEnabled() && listener != null) listener.linkSelected(LinkLabel.this, null);
      }
    });
  }
}
