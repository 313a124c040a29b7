// Stand-in for the host IDE platform: a place in a file: opening it opens the file's editors there.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class OpenFileDescriptor implements Navigatable {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myOffset;

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, -1);
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
    myOffset = offset;
  }

  public Project getProject() {
    return myProject;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public int getOffset() {
    return myOffset;
  }

  @Override
  public void navigate(boolean requestFocus) {
    FileEditorManager.getInstance(myProject).openEditor(this, requestFocus);
  }
}
