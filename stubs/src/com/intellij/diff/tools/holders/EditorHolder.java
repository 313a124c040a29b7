// Stand-in for the host IDE platform: what shows one side of a diff.
package com.intellij.diff.tools.holders;

import com.intellij.openapi.Disposable;

import java.awt.event.FocusListener;

import javax.swing.JComponent;

public abstract class EditorHolder implements Disposable {
  public abstract JComponent getComponent();

  public JComponent getFocusedComponent() {
    return getComponent();
  }

  /** Tells the listener when the side's focused component gains or loses focus. */
  public void installFocusListener(FocusListener listener) {
    getFocusedComponent().addFocusListener(listener);
  }
}
