// Stand-in for the host IDE platform: what an undoable change applies to: a document or a file.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public interface DocumentReference {
  Document getDocument();

  VirtualFile getFile();
}
