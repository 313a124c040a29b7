// Stand-in for the host IDE platform: the visible area of an editor moved.
package com.intellij.openapi.editor.event;

import java.awt.Rectangle;
import java.util.EventObject;

public class VisibleAreaEvent extends EventObject {
  private final Rectangle myNewRectangle;

  /**
   * The old rectangle is dropped; the platform's event keeps it.
   */
  public VisibleAreaEvent(Object source, Rectangle oldRectangle, Rectangle newRectangle) {
    super(source);
    myNewRectangle = newRectangle;
  }

  public Rectangle getNewRectangle() {
    return myNewRectangle;
  }
}
