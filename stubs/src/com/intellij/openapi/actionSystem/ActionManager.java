// Stand-in for the host IDE platform: the registered actions by id, and toolbars of action groups.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();
  private final Map<String, AnAction> myActions = new HashMap<String, AnAction>();

  public static ActionManager getInstance() {
    return ourInstance;
  }

  /** The action registered under the id; null when none is. */
  public synchronized AnAction getAction(String id) {
    return myActions.get(id);
  }

  public synchronized void registerAction(String id, AnAction action) {
    myActions.put(id, action);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new ActionToolbarImpl(place, group, horizontal);
  }
}
