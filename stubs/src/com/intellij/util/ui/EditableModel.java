// Stand-in for the host IDE platform: a table model whose rows can be added, removed and moved.
package com.intellij.util.ui;

public interface EditableModel {
  void addRow();

  void removeRow(int index);

  void exchangeRows(int oldIndex, int newIndex);
}
