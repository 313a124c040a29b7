// Stand-in for the host IDE platform: a toolbar of actions.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
  JComponent getComponent();

  void setTargetComponent(JComponent component);

  void updateActionsImmediately();
}
