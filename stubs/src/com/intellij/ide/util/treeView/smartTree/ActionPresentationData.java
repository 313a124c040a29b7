// Stand-in for the host IDE platform: a structure view action's presentation given by its parts.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

public class ActionPresentationData implements ActionPresentation {
  private final String myText;
  private final Icon myIcon;

  /**
   * The description is dropped here, unlike the platform's presentation.
   */
  public ActionPresentationData(String text, String description, Icon icon) {
    myText = text;
    myIcon = icon;
  }

  @Override
  public String getText() { return myText; }

  @Override
  public Icon getIcon() { return myIcon; }
}
