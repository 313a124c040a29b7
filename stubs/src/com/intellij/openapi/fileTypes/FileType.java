// Stand-in for the host IDE platform: a file type.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();

  default javax.swing.Icon getIcon() {
    return null;
  }
}
