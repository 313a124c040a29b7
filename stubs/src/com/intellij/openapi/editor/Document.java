// Stand-in for the host IDE platform: the text of an editor.
package com.intellij.openapi.editor;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default int getTextLength() { return getCharsSequence().length(); }

  void insertString(int offset, CharSequence text);

  /** Replaces the whole text; a document that can't be changed so says it. */
  default void setText(CharSequence text) { throw new UnsupportedOperationException("The text of this document is not replaced"); }

  default boolean isWritable() { return true; }

  default void setReadOnly(boolean readOnly) { throw new UnsupportedOperationException("This document has no read-only flag"); }
}
