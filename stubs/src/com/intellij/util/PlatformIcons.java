// Stand-in for the host IDE platform: common icons (blank placeholders).
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon COPY_ICON = EmptyIcon.create(16);
  Icon FOLDER_ICON = EmptyIcon.create(16);
  Icon SYNCHRONIZE_ICON = EmptyIcon.create(16);
}
