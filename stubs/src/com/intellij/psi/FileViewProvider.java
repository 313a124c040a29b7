// Stand-in for the host IDE platform: the text and file behind a PSI file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final Project myProject;
  private final VirtualFile myFile;
  private final CharSequence myText;

  public FileViewProvider(Project project, VirtualFile file, CharSequence text) {
    myProject = project;
    myFile = file;
    myText = text;
  }

  public Project getProject() { return myProject; }

  public VirtualFile getVirtualFile() { return myFile; }

  public CharSequence getContents() { return myText; }

  public boolean isPhysical() { return myFile != null; }
}
