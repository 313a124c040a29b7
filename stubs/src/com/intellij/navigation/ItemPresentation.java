// Stand-in for the host IDE platform: how an item shows in a list or tree.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
  String getPresentableText();

  String getLocationString();

  Icon getIcon(boolean unused);
}
