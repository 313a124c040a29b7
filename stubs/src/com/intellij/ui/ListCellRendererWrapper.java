// Stand-in for the host IDE platform: a list cell renderer set up through customize().
package com.intellij.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myRenderer = new DefaultListCellRenderer();
  private String myText;
  private Icon myIcon;

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myText = value == null ? "" : String.valueOf(value);
    myIcon = null;
    customize(list, value, index, selected, hasFocus);
    myRenderer.getListCellRendererComponent(list, myText, index, selected, hasFocus);
    myRenderer.setIcon(myIcon);
    return myRenderer;
  }

  public void setText(String text) {
    myText = text;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }
}
