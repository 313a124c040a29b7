// Stand-in for the host IDE platform: listens to the changes of a document.
package com.intellij.openapi.editor.event;

public interface DocumentListener {
  void documentChanged(DocumentEvent event);
}
