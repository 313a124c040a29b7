// Stand-in for the host IDE platform: makes the contents of comparisons.
package com.intellij.diff;

import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.FileContent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class DiffContentFactory {
  private static final DiffContentFactory ourInstance = new DiffContentFactory();

  public static DiffContentFactory getInstance() {
    return ourInstance;
  }

  public DiffContent create(Project project, VirtualFile file) {
    return new FileContent(file);
  }
}
