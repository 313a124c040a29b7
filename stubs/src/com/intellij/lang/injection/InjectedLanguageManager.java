// Stand-in for the host IDE platform: injected languages (none here).
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** No language is injected into another here: every file is its own top-level file. */
public class InjectedLanguageManager {
  private static final InjectedLanguageManager ourInstance = new InjectedLanguageManager();

  /**
   * The project is ignored here; the platform returns a separate service for each project.
   */
  public static InjectedLanguageManager getInstance(Project project) { return ourInstance; }

  public PsiFile getTopLevelFile(PsiFile file) { return file; }
}
