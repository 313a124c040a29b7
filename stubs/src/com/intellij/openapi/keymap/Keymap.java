// Stand-in for the host IDE platform: the shortcuts bound to actions by their ids.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

import java.util.HashMap;
import java.util.Map;

public class Keymap {
  private final Map<String, Shortcut[]> myShortcuts = new HashMap<String, Shortcut[]>();

  public Shortcut[] getShortcuts(String actionId) {
    Shortcut[] shortcuts = myShortcuts.get(actionId);
    return shortcuts == null ? new Shortcut[0] : shortcuts;
  }

  public void addShortcut(String actionId, Shortcut shortcut) {
    Shortcut[] old = getShortcuts(actionId);
    Shortcut[] shortcuts = java.util.Arrays.copyOf(old, old.length + 1);
    shortcuts[old.length] = shortcut;
    myShortcuts.put(actionId, shortcuts);
  }
}
