// Stand-in for the host IDE platform: a change of a document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public class DocumentEvent {
  /**
   * Keeps nothing of the change; the platform's event gives its document, offset and old and new
   * text.
   */
  public DocumentEvent(Document document) {
  }
}
