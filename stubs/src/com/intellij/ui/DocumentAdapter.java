// Stand-in for the host IDE platform: a Swing document listener with one method for any change.
package com.intellij.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentAdapter implements DocumentListener {
  @Override
  public void insertUpdate(DocumentEvent e) {
    textChanged(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    textChanged(e);
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    textChanged(e);
  }

  protected abstract void textChanged(DocumentEvent e);
}
