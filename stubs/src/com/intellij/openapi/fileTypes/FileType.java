// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();
}
