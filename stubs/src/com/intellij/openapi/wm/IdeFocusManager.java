// Stand-in for the host IDE platform: moves the keyboard focus.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  public static IdeFocusManager findInstanceByComponent(Component component) {
    return ourInstance;
  }

  public static IdeFocusManager getInstance(com.intellij.openapi.project.Project project) {
    return ourInstance;
  }

  /** Runs the runnable when the pending focus changes are done: after the events queued so far. */
  public void doWhenFocusSettlesDown(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  public ActionCallback requestFocus(Component component, boolean forced) {
    // Ignores forced; reports done before focus has moved.
    component.requestFocusInWindow();
    return ActionCallback.DONE;
  }
}
