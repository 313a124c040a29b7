package com.intellij.sql.database;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.sql.psi.SqlFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source made of SQL files: the objects their DDL declares, over the data source they
 * belong to, if any.
 */
public interface SqlDataSource extends DatabaseSystem {
  /** The data source whose settings (such as its default schemas) the files share; null when none. */
  @Nullable
  DbDataSource getParentDataSource();

  /** The SQL files the objects are read from. */
  @NotNull
  List<com.intellij.openapi.vfs.VirtualFile> getFiles();

  /** The PSI of those files, whose declarations the data source holds. */
  @NotNull
  List<SqlFile> getSqlFiles();
}
