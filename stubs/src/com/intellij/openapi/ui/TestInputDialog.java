// Stand-in for the host IDE platform: answers the input dialogs where no one can be asked (tests).
package com.intellij.openapi.ui;

public interface TestInputDialog {
  /** The text typed for the message; null for Cancel. */
  String show(String message);
}
