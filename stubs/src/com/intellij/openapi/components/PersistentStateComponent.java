// Stand-in for the host IDE platform: a component whose state the platform saves and loads.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
