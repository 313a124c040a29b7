// Stand-in for the host IDE platform: a structure view filter that the file structure popup shows as
// a check box.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.actionSystem.Shortcut;

public interface FileStructureFilter extends Filter {
  String getCheckBoxText();

  Shortcut[] getShortcut();
}
