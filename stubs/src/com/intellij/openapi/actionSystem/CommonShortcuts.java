// Stand-in for the host IDE platform: the usual shortcuts of new, delete and duplicate.
package com.intellij.openapi.actionSystem;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CommonShortcuts {
  public static ShortcutSet getNewForDialogs() {
    return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK));
  }

  public static ShortcutSet getDelete() {
    return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  }

  public static ShortcutSet getDuplicate() {
    return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
  }
}
