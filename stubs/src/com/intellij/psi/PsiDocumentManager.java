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

  public static synchronized PsiDocumentManager getInstance(Project project) {
    PsiDocumentManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new PsiDocumentManager());
    return manager;
  }

  public synchronized Document getDocument(PsiFile file) {
    Document document = myDocuments.get(file);
    if (document == null) myDocuments.put(file, document = new DocumentImpl(file.getText()));
    return document;
  }

  public synchronized PsiFile getPsiFile(Document document) {
    for (Map.Entry<PsiFile, Document> e : myDocuments.entrySet()) if (e.getValue() == document) return e.getKey();
    return null;
  }

  public synchronized boolean isCommitted(Document document) {
    PsiFile file = getPsiFile(document);
    return file != null && file.getText().contentEquals(document.getCharsSequence());
  }
}
