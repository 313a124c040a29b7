// Stand-in for the host IDE platform: an editor, its text and its caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.MarkupModel;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  default EditorSettings getSettings() { return new EditorSettings(); }

  /** The highlighters over the text; an editor that shows no highlighting has none. */
  default MarkupModel getMarkupModel() {
    throw new UnsupportedOperationException("This editor shows no highlighting");
  }
}
