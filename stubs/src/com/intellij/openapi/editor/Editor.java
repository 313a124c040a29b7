// Stand-in for the host IDE platform: an editor, its text and its caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.MarkupModel;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  default EditorSettings getSettings() { return new EditorSettings(); }

  /** The highlighters over the text; an editor that shows no highlighting has none. */
  default MarkupModel getMarkupModel() {
    throw new UnsupportedOperationException("This editor shows no highlighting");
  }

  /** The editor's component; an editor without one so says it. */
  default JComponent getComponent() { throw new UnsupportedOperationException("This editor has no component"); }

  default JComponent getContentComponent() { return getComponent(); }

  default void setHeaderComponent(JComponent header) { throw new UnsupportedOperationException("This editor has no header"); }

  default ScrollingModel getScrollingModel() {
    throw new UnsupportedOperationException("This editor doesn't scroll");
  }
}
