// Stand-in for the host IDE platform: the text and file behind a PSI file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final Project myProject;
  private final VirtualFile myFile;
  private final CharSequence myText;
  private PsiFile myPsi;

  public FileViewProvider(Project project, VirtualFile file, CharSequence text) {
    myProject = project;
    myFile = file;
    myText = text;
  }

  public Project getProject() { return myProject; }

  public VirtualFile getVirtualFile() { return myFile; }

  public CharSequence getContents() { return myText; }

  public boolean isPhysical() { return myFile != null; }

  /** The PSI file made over this view, as its constructor records it. */
  public void forceCachedPsi(PsiFile psiFile) { myPsi = psiFile; }

  /** The leaf of the file at the offset. */
  public PsiElement findElementAt(int offset, com.intellij.lang.Language language) {
    // Language is ignored; the one recorded PSI file is searched.
    if (myPsi == null) return null;
    com.intellij.lang.ASTNode node = myPsi.getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    while (node.getFirstChildNode() != null) {
      com.intellij.lang.ASTNode c = node.getFirstChildNode();
      while (c.getStartOffset() + c.getTextLength() <= offset) c = c.getTreeNext();
      node = c;
    }
    return node.getPsi();
  }
}
