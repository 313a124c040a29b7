// Stand-in for the host IDE platform: a file as one side of a comparison.
package com.intellij.diff.contents;

import com.intellij.openapi.vfs.VirtualFile;

public class FileContent implements DiffContent {
  private final VirtualFile myFile;

  public FileContent(VirtualFile file) {
    myFile = file;
  }

  public VirtualFile getFile() {
    return myFile;
  }
}
