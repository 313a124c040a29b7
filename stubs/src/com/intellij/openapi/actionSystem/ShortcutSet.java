// Stand-in for the host IDE platform: the key strokes that run an action.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public interface ShortcutSet {
  /**
   * Key strokes here; the platform's set gives Shortcut objects through getShortcuts.
   */
  KeyStroke[] getKeyStrokes();
}
