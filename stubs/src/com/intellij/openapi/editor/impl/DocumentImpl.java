// Stand-in for the host IDE platform: an editable document over its text; tells its listeners of changes.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentImpl implements Document {
  private final StringBuilder myText;
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<DocumentListener>();
  private boolean myReadOnly;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public CharSequence getCharsSequence() { return myText; }

  @Override
  public void insertString(int offset, CharSequence text) {
    // This stub inserts even while the document is read-only and outside a write action, unlike
    // the platform, which refuses both.
    myText.insert(offset, text);
    changed();
  }

  @Override
  public void setText(CharSequence text) {
    if (myReadOnly) throw new IllegalStateException("The document is read-only");
    myText.setLength(0);
    myText.append(text);
    changed();
  }

  @Override
  public boolean isWritable() { return !myReadOnly; }

  @Override
  public void setReadOnly(boolean readOnly) { myReadOnly = readOnly; }

  @Override
  public void addDocumentListener(DocumentListener listener) { myListeners.add(listener); }

  private void changed() {
    for (DocumentListener listener : myListeners) listener.documentChanged(new DocumentEvent(this));
  }
}
