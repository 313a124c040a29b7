// Stand-in for the host IDE platform: an element of a structure view, over a value.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

public interface StructureViewTreeElement extends TreeElement {
  Object getValue();
}
