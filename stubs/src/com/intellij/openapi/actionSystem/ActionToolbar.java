// Stand-in for the host IDE platform: a toolbar of actions.
package com.intellij.openapi.actionSystem;

import java.awt.Dimension;

import javax.swing.JComponent;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  JComponent getComponent();

  void setTargetComponent(JComponent component);

  void setReservePlaceAutoPopupIcon(boolean reserve);

  /** Updates the buttons' presentations from their actions now. */
  void updateActionsImmediately();
}
