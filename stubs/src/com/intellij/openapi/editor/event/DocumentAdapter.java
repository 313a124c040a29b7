// Stand-in for the host IDE platform: a document listener base.
package com.intellij.openapi.editor.event;

public abstract class DocumentAdapter implements DocumentListener {
  @Override
  public void documentChanged(DocumentEvent e) {
  }
}
