// Stand-in for the host IDE platform: the text of shortcuts, as menus show them.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class KeymapUtil {
  /** The shortcuts' texts joined by ", ", e.g. "Ctrl+Shift+I". */
  public static String getShortcutsText(Shortcut[] shortcuts) {
    StringBuilder sb = new StringBuilder();
    for (Shortcut shortcut : shortcuts) {
      // Drops mouse shortcuts, which the platform shows.
      if (!(shortcut instanceof KeyboardShortcut)) continue;
      if (sb.length() > 0) sb.append(", ");
      KeyStroke stroke = ((KeyboardShortcut)shortcut).getFirstKeyStroke();
      String modifiers = InputEvent.getModifiersExText(stroke.getModifiers());
      sb.append(modifiers.isEmpty() ? "" : modifiers + "+").append(KeyEvent.getKeyText(stroke.getKeyCode()));
    }
    return sb.toString();
  }
}
