// Stand-in for the host IDE platform: the language of a file's PSI.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public class LanguageUtil {
  private LanguageUtil() {
  }

  /** The language of the file's PSI; null when it has none. */
  public static Language getLanguageForPsi(Project project, VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile == null ? null : psiFile.getLanguage();
  }
}
