// Stand-in for the host IDE platform: the documents of a project's PSI files. A file's document is
// made from its text on first request; it is committed while the file shows the same text.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public class PsiDocumentManager {
  private static final Map<Project, PsiDocumentManager> ourInstances = new WeakHashMap<Project, PsiDocumentManager>();
  private final Map<PsiFile, Document> myDocuments = new WeakHashMap<PsiFile, Document>();
  private final Project myProject;

  private PsiDocumentManager(Project project) {
    myProject = project;
  }

  public static synchronized PsiDocumentManager getInstance(Project project) {
    PsiDocumentManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new PsiDocumentManager(project));
    return manager;
  }

  public synchronized Document getDocument(PsiFile file) {
    Document document = myDocuments.get(file);
    // New document even for files on disk; the platform uses FileDocumentManager's.
    if (document == null) myDocuments.put(file, document = new DocumentImpl(file.getText()));
    return document;
  }

  /** The PSI file of the document: one it was made for, else the PSI of the document's file. */
  public synchronized PsiFile getPsiFile(Document document) {
    for (Map.Entry<PsiFile, Document> e : myDocuments.entrySet()) if (e.getValue() == document) return e.getKey();
    com.intellij.openapi.vfs.VirtualFile file = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(document);
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(myProject).findFile(file);
    if (psiFile != null) myDocuments.put(psiFile, document);
    return psiFile;
  }

  /** PSI files here are made from their text once; committing leaves the file as it was made. */
  public void commitDocument(Document document) {
  }

  public synchronized boolean isCommitted(Document document) {
    PsiFile file = getPsiFile(document);
    // Differing text stays uncommitted; commitDocument reparses nothing.
    return file != null && file.getText().contentEquals(document.getCharsSequence());
  }
}
