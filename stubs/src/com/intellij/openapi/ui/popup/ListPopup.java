// Stand-in for the host IDE platform: a popup of a list of choices.
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
  /** Shows the popup at the caret of the editor. */
  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {
    throw new UnsupportedOperationException("this popup is shown under a component");
  }
}
