// Stand-in for the host IDE platform: a panel that shows a "Loading..." line above its content while loading.
package com.intellij.ui.components;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JBLoadingPanel extends JPanel {
  private final JLabel myLoadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean myLoading;

  public JBLoadingPanel(LayoutManager manager) {
    super(manager);
  }

  public void startLoading() {
    if (myLoading) return;
    myLoading = true;
    // Needs a BorderLayout; the platform overlays an animated indicator instead.
    add(myLoadingLabel, BorderLayout.SOUTH);
    revalidate();
    repaint();
  }

  public void stopLoading() {
    if (!myLoading) return;
    myLoading = false;
    remove(myLoadingLabel);
    revalidate();
    repaint();
  }
}
