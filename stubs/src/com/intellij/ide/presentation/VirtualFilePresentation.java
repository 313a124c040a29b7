// Stand-in for the host IDE platform: the icon of a file (blank placeholder).
package com.intellij.ide.presentation;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public class VirtualFilePresentation {
  /**
   * Always a blank 16-pixel icon here, unlike the platform, which gives the file type's icon.
   */
  public static Icon getIcon(VirtualFile file) {
    return EmptyIcon.create(16);
  }
}
