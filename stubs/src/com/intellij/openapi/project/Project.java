// Stand-in for the host IDE platform: a project. The launcher's project is a folder on disk
// (getBasePath); one with no folder keeps nothing on disk.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.messages.MessageBus;

public interface Project extends ComponentManager, Disposable, UserDataHolder {
  default String getName() {
    // Fixed here; the platform gives each project its own name.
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

  default boolean isOpen() {
    return !isDisposed();
  }

  /** The project's message bus. */
  default MessageBus getMessageBus() {
    return MessageBus.of(this);
  }

  @Override
  default <T> T getUserData(Key<T> key) {
    return UserDataHolderBase.of(this).getUserData(key);
  }

  @Override
  default <T> void putUserData(Key<T> key, T value) {
    UserDataHolderBase.of(this).putUserData(key, value);
  }

  @Override
  default void dispose() {
  }
}
