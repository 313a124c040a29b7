// Stand-in for the host IDE platform: the editors of one open file, as tabs named by their display names.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class EditorWithProviderComposite {
  private final VirtualFile myFile;
  private final FileEditor[] myEditors;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JTabbedPane myTabs = new JTabbedPane(JTabbedPane.BOTTOM);

  EditorWithProviderComposite(VirtualFile file, FileEditor[] editors) {
    myFile = file;
    myEditors = editors;
    if (editors.length == 1) {
      myComponent.add(editors[0].getComponent(), BorderLayout.CENTER);
    }
    else {
      for (FileEditor editor : editors) myTabs.addTab(editor.getName(), editor.getComponent());
      myComponent.add(myTabs, BorderLayout.CENTER);
    }
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public FileEditor[] getEditors() {
    return myEditors;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public void setDisplayName(FileEditor editor, String name) {
    for (int i = 0; i < myEditors.length; i++) {
      if (myEditors[i] == editor && i < myTabs.getTabCount()) myTabs.setTitleAt(i, name);
    }
  }

  public String getDisplayName(FileEditor editor) {
    for (int i = 0; i < myEditors.length; i++) {
      if (myEditors[i] == editor) return i < myTabs.getTabCount() ? myTabs.getTitleAt(i) : editor.getName();
    }
    return null;
  }
}
