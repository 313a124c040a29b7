/*
 * Lets the platform's per-file language table show and edit each file's SQL dialect. It reads and
 * writes through the project's SqlDialectMappings, so an unmapped file shows the default dialect.
 * Storing null removes the file's mapping.
 */
package com.intellij.sql.dialects;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.util.ui.tree.LanguagePerFileConfigurable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The page of the SQL dialect of each file of a project.
 */
public class SqlDialectsConfigurable extends LanguagePerFileConfigurable<SqlLanguageDialect> {
  public SqlDialectsConfigurable(@NotNull Project project) {
    super(project);
  }

  @Override
  protected SqlLanguageDialect getStoredMapping(VirtualFile file) {
    return SqlDialectMappings.getInstance(myProject).getMapping(file);
  }

  @Override
  protected void setStoredMapping(VirtualFile file, SqlLanguageDialect value) {
    SqlDialectMappings.getInstance(myProject).setMapping(file, value);
  }

  @Override
  protected List<SqlLanguageDialect> getAvailableValues() {
    // A fresh list of the dialects SqlDialectsUtil reports, offered as the choices of the value
    // column.
    return new ArrayList<SqlLanguageDialect>(SqlDialectsUtil.getSqlDialects());
  }

  @Override
  protected String getValueColumnName() {
    return "SQL Dialect";
  }

  @Override
  public String getDisplayName() {
    return "SQL Dialects";
  }
}
