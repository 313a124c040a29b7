// Stand-in for the host IDE platform: a popup of a list of choices.
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
}
