// Stand-in for the host IDE platform: a list model over a list.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems = new ArrayList<T>();

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  public void add(T item) {
    myItems.add(item);
    fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
  }

  public void addAll(List<? extends T> items) {
    // Each item gets its own added event here, whereas the platform's model adds a whole list with
    // one event.
    for (T item : items) add(item);
  }

  public void replaceAll(List<? extends T> items) {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
    addAll(items);
  }

  public void setElementAt(T item, int index) {
    myItems.set(index, item);
    fireContentsChanged(this, index, index);
  }

  public void removeRow(int index) {
    myItems.remove(index);
    fireIntervalRemoved(this, index, index);
  }

  public List<T> toList() {
    return new ArrayList<T>(myItems);
  }
}
