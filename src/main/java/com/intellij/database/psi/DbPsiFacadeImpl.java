package com.intellij.database.psi;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources of a project as elements, over its data source managers.
 */
public class DbPsiFacadeImpl extends DbPsiFacade {
  public DbPsiFacadeImpl(@NotNull Project project) {
    super(project);
  }

  /** The element of a data source that may not be stored yet, as its manager makes it. */
  @Nullable
  public DbDataSource createDataSourceWrapperElement(@NotNull DatabaseSystem dataSource, @Nullable DbPsiManagerSpi manager) {
    // Without a manager there is no element; otherwise the manager returns the same element the
    // data source has once stored.
    return manager == null ? null : manager.getOrCreateElement(dataSource);
  }
}
