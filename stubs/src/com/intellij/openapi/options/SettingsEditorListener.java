// Stand-in for the host IDE platform: listens to the changes a settings editor's user makes.
package com.intellij.openapi.options;

public interface SettingsEditorListener<Settings> {
  void stateChanged(SettingsEditor<Settings> editor);
}
