package com.intellij.database.dataSource.url.ui;

import com.intellij.openapi.editor.Editor;
import com.intellij.ui.EditorSettingsProvider;

/**
 * Makes the URL editor look like the text fields around it.
 */
public class UniformLookSettingsProvider implements EditorSettingsProvider {
  /**
   * Leaves the editor's settings as they are.
   */
  @Override
  public void customizeSettings(Editor editor) {
    // the one-line editor of this host is a text field already, in the fields' font and border
  }
}
