// Stand-in for the host IDE platform: an action of a structure view (a sorter, grouper or filter).
package com.intellij.ide.util.treeView.smartTree;

public interface TreeAction {
  ActionPresentation getPresentation();

  String getName();
}
