// Stand-in for the host IDE platform: a group holding the actions added to it; null actions are left out.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<AnAction>();

  public DefaultActionGroup(AnAction... actions) {
    for (AnAction action : actions) add(action);
  }

  public void add(AnAction action) {
    if (action != null) myActions.add(action);
  }

  public void addSeparator() {
    myActions.add(Separator.INSTANCE);
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return myActions.toArray(new AnAction[0]);
  }
}
