package com.intellij.sql.psi;

import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.script.SqlReader;

import org.jetbrains.annotations.NotNull;

/**
 * The SQL services of a project: reading SQL text, the default dialect.
 */
public class SqlPsiFacade {
  private final Project myProject;

  private SqlPsiFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static SqlPsiFacade getInstance(@NotNull Project project) {
    return new SqlPsiFacade(project);
  }

  @NotNull
  public SqlReader createSqlReader() {
    return new SqlReader(myProject);
  }

  /** The dialect of files that have none of their own. */
  @NotNull
  public SqlLanguageDialect getDefaultDialect() {
    return SqlDialectMappings.getDefaultSqlDialect();
  }
}
