// Stand-in for the host IDE platform: a list cell renderer that appends coloured fragments.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    clear();
    setBackground(selected ? list.getSelectionBackground() : list.getBackground());
    setForeground(selected ? list.getSelectionForeground() : list.getForeground());
    setFont(list.getFont());
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }

  protected abstract void customizeCellRenderer(JList list, Object value, int index, boolean selected, boolean hasFocus);
}
