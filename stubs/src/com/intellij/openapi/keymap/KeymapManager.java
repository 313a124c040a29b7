// Stand-in for the host IDE platform: the keymap in use, the default one.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.KeyboardShortcut;

public class KeymapManager {
  private static final KeymapManager INSTANCE = new KeymapManager();
  private final Keymap myActiveKeymap = new Keymap();

  private KeymapManager() {
    // Only this action is bound here.
    myActiveKeymap.addShortcut("QuickImplementations", KeyboardShortcut.fromString("control shift I"));
  }

  public static KeymapManager getInstance() {
    return INSTANCE;
  }

  public Keymap getActiveKeymap() {
    return myActiveKeymap;
  }
}
