// Stand-in for the host IDE platform: an object with a lifetime.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
