// Stand-in for the host IDE platform: the platform's JList; a renderer can be given as a function
// from item to component.
package com.intellij.ui.components;

import com.intellij.util.NotNullFunction;

import java.awt.Color;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

public class JBList extends JList {
  public JBList() {
  }

  @SuppressWarnings("unchecked")
  public JBList(ListModel model) {
    super(model);
  }

  @SuppressWarnings("unchecked")
  public JBList(Object[] items) {
    super(items);
  }

  @SuppressWarnings("unchecked")
  public JBList(Collection<?> items) {
    super(items.toArray());
  }

  @SuppressWarnings("unchecked")
  public void installCellRenderer(final NotNullFunction<Object, JComponent> fun) {
    setCellRenderer((list, value, index, selected, focus) -> {
      JComponent component = fun.fun(value);
      component.setOpaque(true);
      Color bg = selected ? getSelectionBackground() : getBackground();
      component.setBackground(bg);
      component.setForeground(selected ? getSelectionForeground() : getForeground());
      return component;
    });
  }
}
