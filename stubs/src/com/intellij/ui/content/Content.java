// Stand-in for the host IDE platform: a tab of a tool window: its component, name and what is
// disposed with it.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public class Content {
  private Disposable myDisposer;

  /**
   * Component and name are dropped here; the platform's content keeps both.
   */
  public Content(JComponent component, String displayName) {
  }

  public Disposable getDisposer() {
    return myDisposer;
  }
}
