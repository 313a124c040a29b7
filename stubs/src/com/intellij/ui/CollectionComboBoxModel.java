// Stand-in for the host IDE platform: a combo box model over a list.
package com.intellij.ui;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  @SuppressWarnings("unchecked")
  public CollectionComboBoxModel(List<T> items) {
    super((T[])items.toArray());
  }

  public CollectionComboBoxModel(List<T> items, T selection) {
    this(items);
    setSelectedItem(selection);
  }
}
