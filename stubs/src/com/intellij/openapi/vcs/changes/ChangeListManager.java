// Stand-in for the host IDE platform: version control's view of a project; with no version
// control here no file is ignored.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ChangeListManager {
  private static final ChangeListManager ourInstance = new ChangeListManager();

  public static ChangeListManager getInstance(Project project) {
    return ourInstance;
  }

  public boolean isIgnoredFile(VirtualFile file) {
    return false;
  }
}
