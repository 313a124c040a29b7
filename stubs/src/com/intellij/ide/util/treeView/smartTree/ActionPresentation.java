// Stand-in for the host IDE platform: text and icon of a structure view action.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

public interface ActionPresentation {
  String getText();

  Icon getIcon();
}
