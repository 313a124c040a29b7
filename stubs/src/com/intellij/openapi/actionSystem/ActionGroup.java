// Stand-in for the host IDE platform: an action holding other actions, shown as a popup when isPopup.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class ActionGroup extends AnAction {
  public ActionGroup() {
  }

  public ActionGroup(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public boolean isPopup() {
    return false;
  }

  public abstract AnAction[] getChildren(AnActionEvent e);

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
