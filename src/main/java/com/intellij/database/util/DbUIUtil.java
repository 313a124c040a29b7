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
}
