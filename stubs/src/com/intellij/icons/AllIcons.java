// Stand-in for the host IDE platform: its icons (blank placeholders).
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public class AllIcons {
  public static class Actions {
    public static final Icon Find = EmptyIcon.create(16);
    public static final Icon Rollback = EmptyIcon.create(16);
  }

  public static class General {
    public static final Icon Settings = EmptyIcon.create(16);
  }

  public static class ToolbarDecorator {
    public static final Icon Import = EmptyIcon.create(16);
  }
}
