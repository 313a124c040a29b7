// Stand-in for the host IDE platform: a titled section of a panel that can be folded and unfolded.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HideableDecorator {
  private final JPanel myPanel;
  private final String myTitle;
  private final JLabel myTitleLabel = new JLabel();
  private JComponent myContent;
  private boolean myOn = true;

  /**
   * adjustWindow is ignored, so folding never resizes the window, which the platform's decorator
   * does when adjustWindow is true.
   */
  public HideableDecorator(JPanel panel, String title, boolean adjustWindow) {
    myPanel = panel;
    myTitle = title;
    myTitleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    myTitleLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        setOn(!myOn);
      }
    });
    myPanel.add(myTitleLabel, BorderLayout.NORTH);
    updateTitle();
  }

  public void setContentComponent(JComponent content) {
    if (myContent != null) myPanel.remove(myContent);
    myContent = content;
    myPanel.add(content, BorderLayout.CENTER);
    content.setVisible(myOn);
  }

  public void setOn(boolean on) {
    myOn = on;
    if (myContent != null) myContent.setVisible(on);
    updateTitle();
    myPanel.revalidate();
    myPanel.repaint();
  }

  private void updateTitle() {
    myTitleLabel.setText((myOn ? "\u25BC " : "\u25B6 ") + myTitle);
  }
}
