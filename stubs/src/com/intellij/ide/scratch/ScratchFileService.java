// Stand-in for the host IDE platform: where scratch files live: consoles/ID under the configuration
// folder for a root type of that id.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;

public class ScratchFileService {
  /** How a scratch file is looked up: only an existing one, one made when missing, or always a new one. */
  public enum Option {existing_only, create_if_missing, create_new_always}

  private static final ScratchFileService ourInstance = new ScratchFileService();

  public static ScratchFileService getInstance() {
    return ourInstance;
  }

  public String getRootPath(RootType rootType) {
    return new java.io.File(PathManager.getConfigPath()).getAbsolutePath().replace('\\', '/') + "/consoles/" + rootType.getId();
  }

  /** The registered kind whose folder holds the file; null when none does. */
  public RootType getRootType(VirtualFile file) {
    for (RootType type : RootType.getAllRootTypes()) {
      if (file.getPath().replace('\\', '/').startsWith(getRootPath(type) + "/")) return type;
    }
    return null;
  }
}
