// Stand-in for the host IDE platform: a settings page that the settings window shows.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  String getHelpTopic();

  JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  void reset();

  void disposeUIResources();
}
