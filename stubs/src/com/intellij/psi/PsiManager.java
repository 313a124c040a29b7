// Stand-in for the host IDE platform: the PSI of files: a file of a type that plugin.xml registers
// with a language (<fileType language>) is read and parsed by that language's parser definition;
// the same PSI file is given back while the file's content stays the same.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = new WeakHashMap<Project, PsiManager>();
  private final Project myProject;
  private final Map<VirtualFile, Pair<String, PsiFile>> myFiles = new WeakHashMap<VirtualFile, Pair<String, PsiFile>>();

  private PsiManager(Project project) {
    myProject = project;
  }

  public static synchronized PsiManager getInstance(Project project) {
    PsiManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new PsiManager(project));
    return manager;
  }

  /** The parsed file; null for a folder, an unreadable file or a file of no registered language. */
  public synchronized PsiFile findFile(VirtualFile file) {
    if (file.isDirectory()) return null;
    FileType type = file.getFileType();
    String languageId = type == null ? null : FileTypeManager.getInstance().getLanguageId(type);
    Language language = languageId == null ? null : Language.findLanguageByID(languageId);
    ParserDefinition definition = language == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    String text;
    try {
      // Always UTF-8 here; the platform uses the file's own encoding.
      text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return null;
    }
    Pair<String, PsiFile> cached = myFiles.get(file);
    if (cached != null && cached.first.equals(text)) return cached.second;
    PsiFile psiFile = definition.createFile(new FileViewProvider(myProject, file, text));
    myFiles.put(file, Pair.create(text, psiFile));
    return psiFile;
  }

  /** The same element, or two that say they stand for the same thing. */
  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    if (element1 == element2) return true;
    if (element1 == null || element2 == null) return false;
    return element1.equals(element2) || element1.isEquivalentTo(element2) || element2.isEquivalentTo(element1);
  }
}
