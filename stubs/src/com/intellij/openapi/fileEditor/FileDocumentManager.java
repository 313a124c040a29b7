// Stand-in for the host IDE platform: the documents of files, made from their content (UTF-8) on first request.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new WeakHashMap<VirtualFile, Document>();

  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  /** The document of the file; null for a folder or a file that can't be read. */
  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && !file.isDirectory()) {
      try {
        // Always UTF-8 here; the platform decodes with the file's own charset.
        document = new DocumentImpl(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
        document.setReadOnly(!file.isWritable());
      }
      catch (IOException e) {
        return null;
      }
      myDocuments.put(file, document);
    }
    return document;
  }

  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, Document> e : myDocuments.entrySet()) if (e.getValue() == document) return e.getKey();
    return null;
  }
}
