// Stand-in for the host IDE platform: an action group of a list of actions; a null action (one not
// registered) is left out.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<AnAction>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(List<? extends AnAction> actions) {
    myActions.addAll(actions);
  }

  public DefaultActionGroup(AnAction... actions) {
    for (AnAction action : actions) myActions.add(action);
  }

  public void add(AnAction action) {
    if (action != null) myActions.add(action);
  }

  public void addAll(AnAction... actions) {
    for (AnAction action : actions) myActions.add(action);
  }

  public void addSeparator() {
    myActions.add(Separator.getInstance());
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return myActions.toArray(new AnAction[0]);
  }
}
