// Stand-in for the host IDE platform: the PSI of a project: the files of the project, each opened
// once (SQL files through the registered parser definition, in the dialect mapped to them).
package com.intellij.psi;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlLanguage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = new WeakHashMap<Project, PsiManager>();
  private final Project myProject;
  private final Map<String, PsiFile> myFiles = new HashMap<String, PsiFile>();

  private PsiManager(Project project) {
    myProject = project;
  }

  public static synchronized PsiManager getInstance(Project project) {
    PsiManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new PsiManager(project));
    return manager;
  }

  /** The PSI of the file; null when it is not an SQL file or can't be read. */
  public synchronized PsiFile findFile(VirtualFile file) {
    PsiFile psiFile = myFiles.get(file.getPath());
    if (psiFile != null || !file.getName().toLowerCase().endsWith(".sql")) return psiFile;
    try {
      String text = new String(Files.readAllBytes(Paths.get(file.getPath())), StandardCharsets.UTF_8);
      psiFile = LanguageParserDefinitions.INSTANCE.forLanguage(SqlLanguage.INSTANCE).createFile(new FileViewProvider(myProject, file, text));
    }
    catch (IOException e) {
      return null;
    }
    myFiles.put(file.getPath(), psiFile);
    return psiFile;
  }
}
