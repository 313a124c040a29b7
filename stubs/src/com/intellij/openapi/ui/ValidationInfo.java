// Stand-in for the host IDE platform: a dialog's validation message and the component it is about.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public class ValidationInfo {
  public final String message;
  public final JComponent component;

  public ValidationInfo(String message) {
    this(message, null);
  }

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }
}
