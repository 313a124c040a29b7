// Stand-in for the host IDE platform: customizes the editor of an editor text field.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

public interface EditorSettingsProvider {
  void customizeSettings(Editor editor);
}
