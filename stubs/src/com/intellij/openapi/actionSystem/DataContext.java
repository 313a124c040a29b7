// Stand-in for the host IDE platform: the context an action runs in.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  DataContext EMPTY = new DataContext() {};

  /** The value of the id in this context; null when it has none. */
  default Object getData(String dataId) {
    return null;
  }
}
