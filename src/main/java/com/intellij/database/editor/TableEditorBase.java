/*
 * Base for file editors that show a DataGrid: subclasses supply the grid, every such editor is
 * titled "Data", and UserDataHolderBase holds the user data FileEditor needs.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NotNull;

/**
 * An editor of a file showing a data grid.
 */
public abstract class TableEditorBase extends UserDataHolderBase implements FileEditor {
  protected TableEditorBase(@NotNull Project project) {
  }

  @NotNull
  public abstract DataGrid getDataGrid();

  @NotNull
  @Override
  public String getName() {
    return "Data";
  }
}
