// Stand-in for the host IDE platform: a link that runs a Swing action.
package com.intellij.ui.components.labels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

public class SwingActionLink extends JLabel {
  /**
   * The action's name is not used as the label text here, unlike the platform's link.
   */
  public SwingActionLink(final Action action) {
    setForeground(new Color(0x2470B3));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        action.actionPerformed(new ActionEvent(SwingActionLink.this, ActionEvent.ACTION_PERFORMED, getText()));
      }
    });
  }
}
