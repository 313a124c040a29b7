// Stand-in for the host IDE platform: a popup window.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

public interface JBPopup {
  void showUnderneathOf(Component component);

  void show(RelativePoint point);
}
