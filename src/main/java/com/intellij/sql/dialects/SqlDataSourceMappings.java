package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The data sources each file is run against. No file of a parse job is bound to a data source.
 */
public class SqlDataSourceMappings {
  private static final SqlDataSourceMappings ourInstance = new SqlDataSourceMappings();

  @NotNull
  public static SqlDataSourceMappings getInstance(Project project) {
    return ourInstance;
  }

  @NotNull
  public List<DbDataSource> getDataSources(@NotNull PsiFile file) {
    return Collections.emptyList();
  }
}
