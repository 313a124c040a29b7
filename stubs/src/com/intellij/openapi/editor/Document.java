// Stand-in for the host IDE platform: the text of an editor.
package com.intellij.openapi.editor;

public interface Document {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default int getTextLength() { return getCharsSequence().length(); }

  void insertString(int offset, CharSequence text);
}
