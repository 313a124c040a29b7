// Stand-in for the host IDE platform: an editor, its text and its caret.
package com.intellij.openapi.editor;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();
}
