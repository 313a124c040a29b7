// Stand-in for the host IDE platform: virtual file helpers.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtilCore {
  public static String pathToUrl(String path) {
    return "file://" + path.replace('\\', '/');
  }

  /** The path of a file:// URL; other URLs as they are. */
  public static String urlToPath(String url) {
    return url != null && url.startsWith("file://") ? url.substring("file://".length()) : url;
  }

  public static File virtualToIoFile(VirtualFile file) {
    return new File(file.getPath());
  }
}
