// Stand-in for the host IDE platform: tabs over a JTabbedPane.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class TabbedPaneWrapper {
  private final JTabbedPane myTabbedPane = new JTabbedPane();

  /**
   * The parent disposable is ignored in this stub, while the platform class ties the tabs'
   * lifetime to it.
   */
  public TabbedPaneWrapper(Disposable parentDisposable) {
  }

  public JComponent getComponent() {
    return myTabbedPane;
  }

  public void addTab(String title, JComponent component) {
    myTabbedPane.addTab(title, component);
  }

  public void removeTabAt(int index) {
    myTabbedPane.removeTabAt(index);
  }

  public int getTabCount() {
    return myTabbedPane.getTabCount();
  }

  public String getTitleAt(int index) {
    return myTabbedPane.getTitleAt(index);
  }

  public int indexOfComponent(JComponent component) {
    return myTabbedPane.indexOfComponent(component);
  }

  public int getSelectedIndex() {
    return myTabbedPane.getSelectedIndex();
  }

  public String getSelectedTitle() {
    int index = getSelectedIndex();
    return index < 0 ? null : getTitleAt(index);
  }

  public void setSelectedIndex(int index) {
    myTabbedPane.setSelectedIndex(index);
  }

  public void addChangeListener(ChangeListener listener) {
    myTabbedPane.addChangeListener(listener);
  }

  public JComponent getSelectedComponent() {
    return (JComponent)myTabbedPane.getSelectedComponent();
  }

  public void setSelectedComponent(JComponent component) {
    myTabbedPane.setSelectedComponent(component);
  }

  public void setTitleAt(int index, String title) {
    myTabbedPane.setTitleAt(index, title);
  }

  public void removeAll() {
    myTabbedPane.removeAll();
  }
}
