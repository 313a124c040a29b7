// Stand-in for the host IDE platform: an editor of a file in a tab of the editor area.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder, Disposable {
  JComponent getComponent();

  String getName();

  default FileEditorState getState(FileEditorStateLevel level) {
    return FileEditorState.INSTANCE;
  }

  default void setState(FileEditorState state) {
  }

  boolean isValid();
}
