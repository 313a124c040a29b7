// Stand-in for the host IDE platform: the context an action runs in.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  DataContext EMPTY = new DataContext() {};

  /** The value the context holds under the id; null if none. */
  default Object getData(String dataId) {
    return null;
  }
}
