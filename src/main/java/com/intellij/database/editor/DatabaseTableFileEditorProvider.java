/*
 * Opens a database element file in the table editor when the element's table data is available.
 * createEditor casts the file, so it relies on accept having passed.
 */
package com.intellij.database.editor;

import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Opens the file of a table whose data can be read in the table editor.
 */
public class DatabaseTableFileEditorProvider implements FileEditorProvider {
  @Override
  public boolean accept(Project project, VirtualFile file) {
    // The instanceof test comes first, so the cast after it can't fail.
    return file instanceof DatabaseElementVirtualFileImpl &&
           DatabaseEditorHelper.isTableDataAvailable(((DatabaseElementVirtualFileImpl)file).findElement());
  }

  @Override
  public FileEditor createEditor(Project project, VirtualFile file) {
    return new DatabaseTableFileEditor(project, (DatabaseElementVirtualFileImpl)file);
  }
}
