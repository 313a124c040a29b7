// Stand-in for the host IDE platform: a structure view filter. A filter that is not reverted is
// applied while its toggle is on; a reverted one ("show ...") while its toggle is off. An applied
// filter hides the elements it reports not visible.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter extends TreeAction {
  boolean isVisible(TreeElement treeNode);

  boolean isReverted();
}
