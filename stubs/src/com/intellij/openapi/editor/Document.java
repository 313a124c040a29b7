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

  /** Replaces the whole text; a document that can't be changed so says it. */
  default void setText(CharSequence text) { throw new UnsupportedOperationException("The text of this document is not replaced"); }

  default boolean isWritable() { return true; }

  default void setReadOnly(boolean readOnly) { throw new UnsupportedOperationException("This document has no read-only flag"); }
}
