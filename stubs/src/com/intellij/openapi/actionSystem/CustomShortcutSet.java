// Stand-in for the host IDE platform: a shortcut set of given key strokes.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet(KeyStroke... keyStrokes) {
    myKeyStrokes = keyStrokes;
  }

  /** The key strokes of the keyboard shortcuts. */
  public CustomShortcutSet(Shortcut[] shortcuts) {
    java.util.List<KeyStroke> strokes = new java.util.ArrayList<KeyStroke>();
    // Only each keyboard shortcut's first stroke is kept; the platform's set keeps every shortcut.
    for (Shortcut shortcut : shortcuts) {
      if (shortcut instanceof KeyboardShortcut) strokes.add(((KeyboardShortcut)shortcut).getFirstKeyStroke());
    }
    myKeyStrokes = strokes.toArray(new KeyStroke[0]);
  }

  @Override
  public KeyStroke[] getKeyStrokes() {
    return myKeyStrokes;
  }
}
