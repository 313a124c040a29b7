package com.intellij.sql.dialects;

import com.intellij.database.util.DbImplUtil;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The data sources each file is run against: the one it is bound to (a console's file, or a file
 * given a data source), if any.
 */
public class SqlDataSourceMappings {
  /**
   * One instance serves every project, because the binding is read from the file itself.
   */
  private static final SqlDataSourceMappings ourInstance = new SqlDataSourceMappings();

  /**
   * The project is not used: every caller gets the same instance.
   */
  @NotNull
  public static SqlDataSourceMappings getInstance(Project project) {
    return ourInstance;
  }

  @NotNull
  public List<DbDataSource> getDataSources(@NotNull PsiFile file) {
    // At most one data source: empty when the file is bound to none, else a list of the bound one.
    DbDataSource forced = DbImplUtil.getForcedDataSource(file);
    return forced == null ? Collections.<DbDataSource>emptyList() : Collections.singletonList(forced);
  }
}
