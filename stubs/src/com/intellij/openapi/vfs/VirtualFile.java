// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.vfs;

public interface VirtualFile {
  String getName();

  String getPath();
}
