package com.intellij.database.console;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A console of a data source: where its queries run.
 */
public class JdbcConsole {
  private final Project myProject;
  private final LocalDataSource myDataSource;

  public JdbcConsole(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    myProject = project;
    myDataSource = dataSource;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public LocalDataSource getTarget() {
    return myDataSource;
  }
}
