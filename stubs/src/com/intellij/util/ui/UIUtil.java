// Stand-in for the host IDE platform: runs code on the event dispatch thread.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class UIUtil {
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  /** The arrow that points right. */
  public static String rightArrow() {
    return "\u2192";
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
