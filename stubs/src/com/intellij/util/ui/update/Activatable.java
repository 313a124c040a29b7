// Stand-in for the host IDE platform: told when its component is shown and hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  void showNotify();

  void hideNotify();

  class Adapter implements Activatable {
    @Override
    public void showNotify() {
    }

    @Override
    public void hideNotify() {
    }
  }
}
