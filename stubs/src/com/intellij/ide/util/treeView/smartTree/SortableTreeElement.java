// Stand-in for the host IDE platform: an element the alphabetical sorter sorts by its key.
package com.intellij.ide.util.treeView.smartTree;

public interface SortableTreeElement extends TreeElement {
  String getAlphaSortKey();
}
