// Stand-in for the host IDE platform: a tab of a tool window: its component, name and what is
// disposed with it.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public class Content {
  private final JComponent myComponent;
  private final String myDisplayName;
  private Disposable myDisposer;

  public Content(JComponent component, String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public Disposable getDisposer() {
    return myDisposer;
  }
}
