// Stand-in for the host IDE platform: told when a component is shown and hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  void showNotify();

  void hideNotify();
}
