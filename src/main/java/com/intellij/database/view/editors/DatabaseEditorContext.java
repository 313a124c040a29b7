package com.intellij.database.view.editors;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the editors of a data source's objects work in: the data source (its dialect and model) and
 * the file they were opened from, if any.
 */
public class DatabaseEditorContext {
  @NotNull private final DbDataSource myDataSource;
  @Nullable private final VirtualFile myFile;

  public DatabaseEditorContext(@NotNull DbDataSource dataSource, @Nullable VirtualFile file) {
    myDataSource = dataSource;
    myFile = file;
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public Project getProject() {
    return myDataSource.getProject();
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return DbImplUtil.getDatabaseDialect(myDataSource);
  }

  @NotNull
  public DasModel getModel() {
    return DbImplUtil.getModelNoCancel(myDataSource);
  }
}
