// Stand-in for the host IDE platform: the text of an editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default int getTextLength() { return getCharsSequence().length(); }

  void insertString(int offset, CharSequence text);

  /** Tells the listener of each change; documents that can't change don't take listeners. */
  default void addDocumentListener(DocumentListener listener) {
    throw new UnsupportedOperationException("This document takes no listeners");
  }
}
