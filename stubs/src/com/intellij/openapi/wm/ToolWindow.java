// Stand-in for the host IDE platform: a tool window of the IDE frame (the launcher shows none).
package com.intellij.openapi.wm;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ToolWindow {
  private final JComponent myComponent = new JPanel();

  public JComponent getComponent() {
    return myComponent;
  }
}
