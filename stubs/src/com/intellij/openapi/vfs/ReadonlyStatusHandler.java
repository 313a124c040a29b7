// Stand-in for the host IDE platform: makes files writable before they are changed; here it
// reports the files that the file system marks read-only.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;

import java.io.File;

public class ReadonlyStatusHandler {
  private static final ReadonlyStatusHandler ourInstance = new ReadonlyStatusHandler();

  public static ReadonlyStatusHandler getInstance(Project project) {
    return ourInstance;
  }

  public OperationStatus ensureFilesWritable(VirtualFile... files) {
    boolean readOnly = false;
    for (VirtualFile file : files) {
      File f = new File(file.getPath());
      readOnly |= f.exists() && !f.canWrite();
    }
    return new OperationStatus(readOnly);
  }

  public static class OperationStatus {
    private final boolean myReadonly;

    OperationStatus(boolean readonly) {
      myReadonly = readonly;
    }

    public boolean hasReadonlyFiles() {
      return myReadonly;
    }
  }
}
