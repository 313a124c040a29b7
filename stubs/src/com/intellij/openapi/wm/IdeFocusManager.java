// Stand-in for the host IDE platform: moves the keyboard focus.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  public static IdeFocusManager findInstanceByComponent(Component component) {
    return ourInstance;
  }

  public ActionCallback requestFocus(Component component, boolean forced) {
    component.requestFocusInWindow();
    return ActionCallback.DONE;
  }
}
