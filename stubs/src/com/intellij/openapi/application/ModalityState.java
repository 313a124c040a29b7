// Stand-in for the host IDE platform: whether a modal dialog is showing.
package com.intellij.openapi.application;

import java.awt.Dialog;
import java.awt.Window;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();
  private static final ModalityState MODAL = new ModalityState();

  private ModalityState() {
  }

  public static ModalityState current() {
    for (Window window : Window.getWindows()) {
      if (window instanceof Dialog && window.isShowing() && ((Dialog)window).isModal()) return MODAL;
    }
    return NON_MODAL;
  }
}
