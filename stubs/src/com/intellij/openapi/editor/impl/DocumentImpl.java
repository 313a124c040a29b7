// Stand-in for the host IDE platform: an editable document over its text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl implements Document {
  private final StringBuilder myText;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public CharSequence getCharsSequence() { return myText; }

  @Override
  public void insertString(int offset, CharSequence text) { myText.insert(offset, text); }

  public void replaceString(int start, int end, CharSequence text) { myText.replace(start, end, text.toString()); }
}
