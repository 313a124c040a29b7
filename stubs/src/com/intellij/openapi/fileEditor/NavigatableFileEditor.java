// Stand-in for the host IDE platform: an editor that can go to a place in its file.
package com.intellij.openapi.fileEditor;

import com.intellij.pom.Navigatable;

public interface NavigatableFileEditor extends FileEditor {
  boolean canNavigateTo(Navigatable navigatable);

  void navigateTo(Navigatable navigatable);
}
