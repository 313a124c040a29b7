// Stand-in for the host IDE platform: the editor of a file's text.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor extends NavigatableFileEditor {
  Editor getEditor();
}
