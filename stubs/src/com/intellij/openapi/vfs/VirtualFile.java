// Stand-in for the host IDE platform: a file.
package com.intellij.openapi.vfs;

public interface VirtualFile {
  String getName();

  String getPath();

  /** The file at the path below this one (a folder); null if there is none. */
  default VirtualFile findFileByRelativePath(String relativePath) {
    return VirtualFileManager.getInstance().findFileByUrl("file://" + getPath() + "/" + relativePath);
  }
}
