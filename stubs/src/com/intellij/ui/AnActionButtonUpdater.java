// Stand-in for the host IDE platform: tells whether a toolbar decorator's button is enabled.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

public interface AnActionButtonUpdater {
  boolean isEnabled(AnActionEvent e);
}
