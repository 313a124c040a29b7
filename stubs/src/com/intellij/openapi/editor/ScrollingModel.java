// Stand-in for the host IDE platform: the scrolling of an editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.VisibleAreaListener;

import java.awt.Rectangle;

public interface ScrollingModel {
  Rectangle getVisibleArea();

  void scrollToCaret(ScrollType scrollType);

  void addVisibleAreaListener(VisibleAreaListener listener);

  void removeVisibleAreaListener(VisibleAreaListener listener);

  /** Scrolls so the pixel line is at the top. */
  default void scrollVertically(int scrollOffset) {
    throw new UnsupportedOperationException("This editor doesn't scroll to a line");
  }
}
