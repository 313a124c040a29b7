// Stand-in for the host IDE platform: what a file chooser offers: files or folders, one or several,
// which are shown, under which roots.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private final boolean myChooseMultiple;
  private VirtualFile[] myRoots = new VirtualFile[0];
  private String myTitle;

  /**
   * The three jar flags are ignored here; the platform keeps them for choosing archives.
   */
  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
    myChooseMultiple = chooseMultiple;
  }

  public boolean isChooseFiles() { return myChooseFiles; }

  public boolean isChooseFolders() { return myChooseFolders; }

  public boolean isChooseMultiple() { return myChooseMultiple; }

  /** Hidden files (dot files) are shown only when asked. */
  public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
    return showHiddenFiles || !file.getName().startsWith(".");
  }

  public void setRoots(VirtualFile... roots) {
    myRoots = roots;
  }

  public VirtualFile[] getRoots() {
    return myRoots;
  }

  public FileChooserDescriptor withTreeRootVisible(boolean visible) {
    return this;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }
}
