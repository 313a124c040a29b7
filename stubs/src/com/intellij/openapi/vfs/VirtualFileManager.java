// Stand-in for the host IDE platform: finds files by URL; here the local files of file:// URLs, one
// VirtualFile per path.
package com.intellij.openapi.vfs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  private final Map<String, VirtualFile> myFiles = new HashMap<String, VirtualFile>();

  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  public synchronized VirtualFile findFileByUrl(String url) {
    if (!url.startsWith("file://")) return null;
    final File file = new File(url.substring("file://".length()));
    if (!file.exists()) return null;
    final String path = file.getAbsoluteFile().toPath().normalize().toString().replace('\\', '/');
    VirtualFile vFile = myFiles.get(path);
    if (vFile == null) {
      myFiles.put(path, vFile = new VirtualFile() {
        @Override
        public String getName() {
          return file.getName();
        }

        @Override
        public String getPath() {
          return path;
        }

        @Override
        public boolean isValid() {
          return file.exists();
        }

        @Override
        public String toString() {
          return path;
        }
      });
    }
    return vFile;
  }
}
