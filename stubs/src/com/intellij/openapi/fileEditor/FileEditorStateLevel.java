// Stand-in for the host IDE platform: how much of its state an editor keeps.
package com.intellij.openapi.fileEditor;

public enum FileEditorStateLevel {
  /**
   * Only FULL here; the platform also has NAVIGATION and UNDO.
   */
  FULL
}
