package com.intellij.database.util;

import com.intellij.util.ui.UIUtil;

/**
 * Helpers of the database views.
 */
public class DbUIUtil {
  private DbUIUtil() {
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    UIUtil.invokeLaterIfNeeded(runnable);
  }

  /** Runs the code on the event thread later, after the events queued now. */
  public static void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }
}
