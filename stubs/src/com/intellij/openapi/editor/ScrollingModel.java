// Stand-in for the host IDE platform: the scrolling of an editor.
package com.intellij.openapi.editor;

public interface ScrollingModel {
  /** Scrolls so the pixel line is at the top. */
  void scrollVertically(int scrollOffset);
}
