// Stand-in for the host IDE platform: makes editors of the files it accepts; registered in plugin.xml
// as fileEditorProvider.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
  boolean accept(Project project, VirtualFile file);

  FileEditor createEditor(Project project, VirtualFile file);
}
