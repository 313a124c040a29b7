// Stand-in for the host IDE platform: a file.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public interface VirtualFile extends UserDataHolder {
  String getName();

  String getPath();

  /** The file at the path below this one (a folder); null if there is none. */
  default VirtualFile findFileByRelativePath(String relativePath) {
    return VirtualFileManager.getInstance().findFileByUrl("file://" + getPath() + "/" + relativePath);
  }

  /** The type of the file; null when it has none registered. */
  default com.intellij.openapi.fileTypes.FileType getFileType() {
    return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  default String getPresentableName() {
    return getName();
  }

  default boolean isValid() {
    return true;
  }

  default boolean isWritable() {
    return true;
  }

  default boolean isDirectory() {
    return Files.isDirectory(Paths.get(getPath()));
  }

  /** The bytes of the file on disk. */
  default byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(Paths.get(getPath()));
  }

  @Override
  default <T> T getUserData(Key<T> key) {
    return UserDataHolderBase.of(this).getUserData(key);
  }

  @Override
  default <T> void putUserData(Key<T> key, T value) {
    UserDataHolderBase.of(this).putUserData(key, value);
  }
}
