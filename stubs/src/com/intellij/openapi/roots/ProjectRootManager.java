// Stand-in for the host IDE platform: the project's content roots: here its folder.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectRootManager {
  private final Project myProject;

  private ProjectRootManager(Project project) {
    myProject = project;
  }

  public static ProjectRootManager getInstance(Project project) {
    return new ProjectRootManager(project);
  }

  public VirtualFile[] getContentRoots() {
    VirtualFile base = myProject.getBaseDir();
    return base == null ? new VirtualFile[0] : new VirtualFile[]{base};
  }
}
