// Stand-in for the host IDE platform: the model of a structure view: its root, groupers, sorters
// and filters, and the element at the editor's caret.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;

public interface StructureViewModel {
  StructureViewTreeElement getRoot();

  Grouper[] getGroupers();

  Sorter[] getSorters();

  Filter[] getFilters();

  Object getCurrentEditorElement();

  boolean shouldEnterElement(Object element);

  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }
}
