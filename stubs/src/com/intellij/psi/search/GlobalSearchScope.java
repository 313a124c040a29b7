// Stand-in for the host IDE platform: the scope of the whole project: its SQL files, those under
// its folder.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class GlobalSearchScope extends SearchScope {
  private final Project myProject;

  private GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project);
  }

  @Override
  public PsiElement[] getScope() {
    List<PsiElement> files = new ArrayList<PsiElement>();
    if (myProject.getBasePath() == null) return PsiElement.EMPTY_ARRAY;
    try (Stream<Path> paths = Files.walk(Paths.get(myProject.getBasePath()))) {
      for (Path path : (Iterable<Path>)paths.sorted()::iterator) {
        // Files are gathered by walking the project folder on disk, skipping only paths that
        // contain "/.idea/"; the platform's project scope follows the content roots and leaves
        // excluded folders out.
        if (!Files.isRegularFile(path) || path.toString().contains("/.idea/")) continue;
        VirtualFile vFile = VirtualFileManager.getInstance().findFileByUrl("file://" + path.toAbsolutePath());
        PsiFile psiFile = vFile == null ? null : PsiManager.getInstance(myProject).findFile(vFile);
        if (psiFile != null) files.add(psiFile);
      }
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return files.toArray(PsiElement.EMPTY_ARRAY);
  }
}
