// Stand-in for the host IDE platform: the PSI files of a project's files, made on first request by
// the parser definition of the language the file's type is registered with, over the file's document.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;

public class PsiManager {
  private static final Map<Project, PsiManager> ourInstances = new WeakHashMap<Project, PsiManager>();
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new WeakHashMap<VirtualFile, PsiFile>();

  private PsiManager(Project project) {
    myProject = project;
  }

  public static synchronized PsiManager getInstance(Project project) {
    PsiManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new PsiManager(project));
    return manager;
  }

  public Project getProject() {
    return myProject;
  }

  /** The PSI of the file; null for a file of no registered type or language, or without text. */
  public synchronized PsiFile findFile(VirtualFile file) {
    PsiFile psiFile = myFiles.get(file);
    if (psiFile != null) return psiFile;
    FileType type = file.getFileType();
    String languageId = type == null ? null : FileTypeManager.getInstance().getLanguageId(type);
    Language language = languageId == null ? null : Language.findLanguageByID(languageId);
    ParserDefinition definition = language == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
    Document document = definition == null ? null : FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return null;
    psiFile = definition.createFile(new FileViewProvider(myProject, file, document.getText()));
    myFiles.put(file, psiFile);
    return psiFile;
  }
}
