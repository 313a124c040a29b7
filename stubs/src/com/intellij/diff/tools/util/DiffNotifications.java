// Stand-in for the host IDE platform: the notes shown above a diff.
package com.intellij.diff.tools.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DiffNotifications {
  private DiffNotifications() {
  }

  public static JComponent createEqualContents() {
    return new JLabel("Contents are identical");
  }

  public static JComponent createError() {
    return new JLabel("Can not calculate diff");
  }
}
