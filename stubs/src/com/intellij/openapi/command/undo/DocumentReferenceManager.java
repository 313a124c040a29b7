// Stand-in for the host IDE platform: one reference per document or file.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;

public class DocumentReferenceManager {
  private static final DocumentReferenceManager ourInstance = new DocumentReferenceManager();
  private final Map<Object, DocumentReference> myReferences = new WeakHashMap<Object, DocumentReference>();

  public static DocumentReferenceManager getInstance() {
    return ourInstance;
  }

  /**
   * Unlike the platform, which gives a document backed by a file that file's reference, this stub
   * gives such a document a reference of its own, apart from the file's.
   */
  public synchronized DocumentReference create(final Document document) {
    DocumentReference ref = myReferences.get(document);
    if (ref == null) {
      myReferences.put(document, ref = new DocumentReference() {
        @Override
        public Document getDocument() {
          return document;
        }

        @Override
        public VirtualFile getFile() {
          return FileDocumentManager.getInstance().getFile(document);
        }
      });
    }
    return ref;
  }

  public synchronized DocumentReference create(final VirtualFile file) {
    DocumentReference ref = myReferences.get(file);
    if (ref == null) {
      myReferences.put(file, ref = new DocumentReference() {
        @Override
        public Document getDocument() {
          return FileDocumentManager.getInstance().getDocument(file);
        }

        @Override
        public VirtualFile getFile() {
          return file;
        }
      });
    }
    return ref;
  }
}
