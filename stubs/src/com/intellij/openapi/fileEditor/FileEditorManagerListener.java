// Stand-in for the host IDE platform: told when files are opened in and closed from the editor area.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

public interface FileEditorManagerListener extends EventListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = Topic.create("file editor manager", FileEditorManagerListener.class);

  default void fileOpened(FileEditorManager source, VirtualFile file) {
  }

  default void fileClosed(FileEditorManager source, VirtualFile file) {
  }
}
