// Stand-in for the host IDE platform: the panel of a diff viewer: toolbar and notes above the
// content, the status line below; asks the viewer for data of the context.
package com.intellij.diff.tools.util;

import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleDiffPanel extends JPanel implements DataProvider {
  private final JPanel myNorth = new JPanel(new BorderLayout());
  private final JPanel myNotifications = new JPanel();
  private final DataProvider myDataProvider;

  public SimpleDiffPanel(JComponent content, DataProvider dataProvider) {
    super(new BorderLayout());
    myDataProvider = dataProvider;
    myNotifications.setLayout(new BoxLayout(myNotifications, BoxLayout.Y_AXIS));
    myNorth.add(myNotifications, BorderLayout.SOUTH);
    add(myNorth, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
  }

  public void setToolbar(JComponent toolbar) {
    myNorth.add(toolbar, BorderLayout.NORTH);
  }

  public void setStatusPanel(JComponent status) {
    if (status != null) add(status, BorderLayout.SOUTH);
  }

  public void addNotification(JComponent notification) {
    myNotifications.add(notification);
    myNotifications.revalidate();
  }

  public void resetNotifications() {
    myNotifications.removeAll();
    myNotifications.revalidate();
  }

  @Override
  public Object getData(String dataId) {
    return myDataProvider.getData(dataId);
  }
}
