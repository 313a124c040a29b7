// Stand-in for the host IDE platform: the editor area with its tabs of editor composites.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.EditorsSplitters;

public abstract class FileEditorManagerEx extends FileEditorManager {
  public abstract EditorsSplitters getSplitters();
}
