// Stand-in for the host IDE platform: a file.
package com.intellij.openapi.vfs;

public interface VirtualFile {
  String getName();

  String getPath();
}
