// Stand-in for the host IDE platform: finds files by URL; here the local files of file:// URLs.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  public VirtualFile findFileByUrl(String url) {
    if (!url.startsWith("file://")) return null;
    final File file = new File(url.substring("file://".length()));
    if (!file.exists()) return null;
    return new VirtualFile() {
      @Override
      public String getName() {
        return file.getName();
      }

      @Override
      public String getPath() {
        return file.getPath().replace('\\', '/');
      }
    };
  }
}
