// Stand-in for the host IDE platform: the settings of an editor.
package com.intellij.openapi.editor;

public class EditorSettings {
  private boolean myVariableInplaceRenameEnabled = true;

  /**
   * Always true here; the platform's setting can be turned off.
   */
  public boolean isVariableInplaceRenameEnabled() { return myVariableInplaceRenameEnabled; }
}
