// Stand-in for the host IDE platform: a file.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

import java.io.File;

public interface VirtualFile {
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
}
