// Stand-in for the host IDE platform: the component of a settings page, bound to its settings object.
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public interface ConfigurableUi<S> {
  void reset(@NotNull S settings);

  boolean isModified(@NotNull S settings);

  void apply(@NotNull S settings) throws ConfigurationException;

  @NotNull
  JComponent getComponent();
}
