// Stand-in for the host IDE platform: what a popup shows and does on a choice.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  /** Returned by onChosen where the popup closes. */
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep onChosen(T selectedValue, boolean finalChoice);

  boolean isMnemonicsNavigationEnabled();
}
