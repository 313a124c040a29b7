// Stand-in for the host IDE platform: a file.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public interface VirtualFile extends UserDataHolder {
  String getName();

  String getPath();

  /** The file at the path below this one (a folder); null if there is none. */
  default VirtualFile findFileByRelativePath(String relativePath) {
    return VirtualFileManager.getInstance().findFileByUrl("file://" + getPath() + "/" + relativePath);
  }

  default boolean isDirectory() {
    return new File(getPath()).isDirectory();
  }

  default String getUrl() {
    return VfsUtilCore.pathToUrl(getPath());
  }

  default String getPresentableUrl() {
    return getPath().replace('/', File.separatorChar);
  }

  default FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  default String getPresentableName() {
    return getName();
  }

  default boolean isValid() {
    return true;
  }

  /**
   * Every file counts as writable in this stub, even one the disk marks read-only, unlike the
   * platform, where a local file reports whether it can be written.
   */
  default boolean isWritable() {
    return true;
  }

  /** The bytes of the file on disk. */
  default byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(new File(getPath()).toPath());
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
