// Stand-in for the host IDE platform: puts the children of a node into groups.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.ide.util.treeView.AbstractTreeNode;

import java.util.Collection;

public interface Grouper extends TreeAction {
  Collection<Group> group(AbstractTreeNode parent, Collection<TreeElement> children);
}
