// Stand-in for the host IDE platform: the tabs of the editor area, one composite of editors per open file.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Unlike the platform's, which is a panel of split editor windows, this is one tabbed pane with
 * one tab per composite.
 */
public class EditorsSplitters extends JTabbedPane {
  private final List<EditorWithProviderComposite> myComposites = new ArrayList<EditorWithProviderComposite>();

  void add(EditorWithProviderComposite composite) {
    myComposites.add(composite);
    addTab(composite.getFile().getPresentableName(), composite.getComponent());
    setSelectedComponent(composite.getComponent());
  }

  void remove(EditorWithProviderComposite composite) {
    myComposites.remove(composite);
    remove(composite.getComponent());
  }

  public List<EditorWithProviderComposite> findEditorComposites(VirtualFile file) {
    List<EditorWithProviderComposite> result = new ArrayList<EditorWithProviderComposite>();
    for (EditorWithProviderComposite composite : myComposites) if (composite.getFile().equals(file)) result.add(composite);
    return result;
  }

  List<EditorWithProviderComposite> getComposites() {
    return myComposites;
  }
}
