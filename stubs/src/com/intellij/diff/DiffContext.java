// Stand-in for the host IDE platform: where a diff is shown: its project and values kept with it.
package com.intellij.diff;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public class DiffContext extends UserDataHolderBase {
  private final Project myProject;

  public DiffContext(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
