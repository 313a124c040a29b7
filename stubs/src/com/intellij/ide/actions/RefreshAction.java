// Stand-in for the host IDE platform: an action that reloads something; its shortcut is F5.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CustomShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class RefreshAction extends AnAction {
  public RefreshAction(String text, String description, Icon icon) {
    super(text, description, icon);
    registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke("F5")), null);
  }
}
