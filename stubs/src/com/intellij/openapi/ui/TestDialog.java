// Stand-in for the host IDE platform: answers the message dialogs where no one can be asked (tests).
package com.intellij.openapi.ui;

public interface TestDialog {
  /** The index of the answer chosen for the message. */
  int show(String message);
}
