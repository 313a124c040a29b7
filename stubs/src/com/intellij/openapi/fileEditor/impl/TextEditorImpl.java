// Stand-in for the host IDE platform: the text editor of a file over its document; its component
// shows a loading mark while asked to.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.ui.components.JBLoadingPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class TextEditorImpl extends UserDataHolderBase implements TextEditor {
  private final VirtualFile myFile;
  private final EditorImpl myEditor;
  private final JBLoadingPanel myComponent = new JBLoadingPanel(new BorderLayout());

  public TextEditorImpl(Project project, VirtualFile file) {
    myFile = file;
    myEditor = new EditorImpl(project, FileDocumentManager.getInstance().getDocument(file));
    myComponent.add(myEditor.getComponent(), BorderLayout.CENTER);
  }

  @Override
  public Editor getEditor() {
    return myEditor;
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public String getName() {
    return "Text";
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public boolean canNavigateTo(Navigatable navigatable) {
    return navigatable instanceof OpenFileDescriptor && ((OpenFileDescriptor)navigatable).getOffset() >= 0;
  }

  @Override
  public void navigateTo(Navigatable navigatable) {
    int offset = ((OpenFileDescriptor)navigatable).getOffset();
    // Only the caret moves here, while the platform's text editor also scrolls to it.
    myEditor.getCaretModel().moveToOffset(Math.min(offset, myEditor.getDocument().getTextLength()));
  }

  @Override
  public void dispose() {
  }
}
