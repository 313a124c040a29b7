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
 * What the editors of a data source's objects work in: the data source (its dialect and model, or
 * the model of the DDL file the objects are defined in) and the file they were opened from, if any.
 */
public class DatabaseEditorContext {
  @NotNull private final DbDataSource myDataSource;
  @Nullable private final DasModel myModel;

  public DatabaseEditorContext(@NotNull DbDataSource dataSource, @Nullable VirtualFile file) {
    this(dataSource, file, null);
  }

  /** The objects edited are those of the model (of a DDL file, say); their changes go to the data source. */
  public DatabaseEditorContext(@NotNull DbDataSource dataSource, @Nullable VirtualFile file, @Nullable DasModel model) {
    myDataSource = dataSource;
    // A null model means getModel falls back to the data source's model, looked up again on each
    // call.
    myModel = model;
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public Project getProject() {
    return myDataSource.getProject();
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    // Looked up from the data source on every call, not kept.
    return DbImplUtil.getDatabaseDialect(myDataSource);
  }

  /** The model the edited objects are of: the data source's, unless another was given. */
  @NotNull
  public DasModel getModel() {
    // Without a given model, the data source's model is fetched on each call, so nothing here
    // holds a copy of it.
    return myModel != null ? myModel : DbImplUtil.getModelNoCancel(myDataSource);
  }
}
