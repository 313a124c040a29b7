// Stand-in for the host IDE platform: an editor with a permanent header above its text.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public interface EditorEx extends Editor {
  JComponent getPermanentHeaderComponent();

  void setPermanentHeaderComponent(JComponent component);
}
