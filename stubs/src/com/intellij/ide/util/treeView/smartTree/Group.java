// Stand-in for the host IDE platform: a group node made by a grouper.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

import java.util.Collection;

public interface Group {
  ItemPresentation getPresentation();

  Collection<TreeElement> getChildren();
}
