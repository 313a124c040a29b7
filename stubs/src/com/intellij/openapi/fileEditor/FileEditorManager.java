// Stand-in for the host IDE platform: the editor area of a project: opens files in editors.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class FileEditorManager {
  private static final Map<Project, FileEditorManager> ourInstances = new WeakHashMap<Project, FileEditorManager>();

  public static synchronized FileEditorManager getInstance(Project project) {
    FileEditorManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new FileEditorManagerImpl(project));
    return manager;
  }

  public abstract Project getProject();

  public abstract FileEditor[] openFile(VirtualFile file, boolean focusEditor);

  /** Opens the file and goes to the descriptor's place in the first editor that can. */
  public abstract List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor);

  public abstract void closeFile(VirtualFile file);

  public abstract FileEditor[] getAllEditors(VirtualFile file);

  public abstract VirtualFile[] getOpenFiles();
}
