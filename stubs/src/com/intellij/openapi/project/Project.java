// Stand-in for the host IDE platform: a project. The launcher's project is a folder on disk
// (getBasePath); one with no folder keeps nothing on disk.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

public interface Project extends ComponentManager, Disposable {
  default String getName() {
    return "project";
  }

  /** The project folder, or null. */
  default String getBasePath() {
    return null;
  }

  default VirtualFile getBaseDir() {
    String path = getBasePath();
    return path == null ? null : VirtualFileManager.getInstance().findFileByUrl("file://" + path);
  }

  default String getProjectFilePath() {
    return null;
  }

  default boolean isDefault() {
    return false;
  }

  default boolean isDisposed() {
    return false;
  }

  @Override
  default void dispose() {
  }
}
