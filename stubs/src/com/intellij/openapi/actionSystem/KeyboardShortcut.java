// Stand-in for the host IDE platform: a shortcut of one key stroke.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class KeyboardShortcut extends Shortcut {
  private final KeyStroke myKeyStroke;

  public KeyboardShortcut(KeyStroke keyStroke) {
    myKeyStroke = keyStroke;
  }

  /** From a key stroke in the form of KeyStroke.getKeyStroke, e.g. "control D". */
  public static KeyboardShortcut fromString(String s) {
    KeyStroke keyStroke = KeyStroke.getKeyStroke(s);
    if (keyStroke == null) throw new IllegalArgumentException("Not a key stroke: " + s);
    return new KeyboardShortcut(keyStroke);
  }

  /**
   * One stroke only; the platform's shortcut may have a second one.
   */
  public KeyStroke getFirstKeyStroke() { return myKeyStroke; }

  @Override
  public String toString() { return myKeyStroke.toString(); }
}
