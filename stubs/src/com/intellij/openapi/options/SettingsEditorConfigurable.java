// Stand-in for the host IDE platform: a configurable over a settings editor and its settings object;
// it counts as modified once the editor told of a change.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditorConfigurable<Settings> implements Configurable {
  private final SettingsEditor<Settings> myEditor;
  private final Settings mySettings;
  private boolean myModified;

  public SettingsEditorConfigurable(SettingsEditor<Settings> editor, Settings settings) {
    myEditor = editor;
    mySettings = settings;
    myEditor.addSettingsEditorListener(e -> myModified = true);
  }

  public SettingsEditor<Settings> getEditor() {
    return myEditor;
  }

  @Override
  public JComponent createComponent() {
    return myEditor.getComponent();
  }

  @Override
  public boolean isModified() {
    return myModified;
  }

  @Override
  public void apply() throws ConfigurationException {
    myEditor.applyTo(mySettings);
    myModified = false;
  }

  @Override
  public void reset() {
    myEditor.resetFrom(mySettings);
    myModified = false;
  }

  @Override
  public void disposeUIResources() {
    SettingsEditor.disposeOf(myEditor);
  }

  @Override
  public String getHelpTopic() {
    return null;
  }
}
