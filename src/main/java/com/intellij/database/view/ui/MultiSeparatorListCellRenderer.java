/*
 * Wraps the subclass's item component with separators. querySeparators is asked which separators
 * lie between the item and the one before it. Each answer is drawn with a fresh SeparatorWithText
 * that configureSeparator sets up. With no separators, the item component is returned alone.
 */
package com.intellij.database.view.ui;

import com.intellij.ui.SeparatorWithText;

import java.awt.Component;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list renderer that draws, above an item, the separators that stand between it and the item
 * before it (as the subclass tells).
 */
public abstract class MultiSeparatorListCellRenderer implements ListCellRenderer {
  private final JList myList;

  protected MultiSeparatorListCellRenderer(@NotNull JList list) {
    myList = list;
  }

  @NotNull
  protected abstract SeparatorWithText createSeparator();

  /** The separators between the item before (null: the list's start) and the item. */
  public abstract Collection<Object> querySeparators(@Nullable Object from, @NotNull Object to);

  public abstract void configureSeparator(@NotNull SeparatorWithText component, @NotNull Object separator);

  protected abstract JComponent getItemCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    JComponent item = getItemCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // The first row gets null as its predecessor, so separators before the list's start can be
    // shown.
    Object previous = index > 0 ? list.getModel().getElementAt(index - 1) : null;
    // A null item gets no separators.
    Collection<Object> separators = value == null ? null : querySeparators(previous, value);
    if (separators == null || separators.isEmpty()) return item;
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // The background comes from the list given at construction, the font from the list being
    // painted.
    panel.setBackground(myList.getBackground());
    for (Object separator : separators) {
      SeparatorWithText component = createSeparator();
      configureSeparator(component, separator);
      component.setFont(list.getFont());
      panel.add(component);
    }
    // Separators sit above the item, in the order the collection returns them.
    panel.add(item);
    return panel;
  }
}
