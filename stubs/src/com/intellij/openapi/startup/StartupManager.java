// Stand-in for the host IDE platform: runs code once a project is open; the launcher's projects are
// open when made, so the code runs at once.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public class StartupManager {
  private static final StartupManager ourInstance = new StartupManager();

  public static StartupManager getInstance(Project project) {
    return ourInstance;
  }

  public void runWhenProjectIsInitialized(Runnable runnable) {
    runnable.run();
  }
}
