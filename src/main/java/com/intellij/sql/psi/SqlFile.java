package com.intellij.sql.psi;

import com.intellij.database.model.DasModel;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An SQL file: its dialect, its statements and the model of the objects it declares.
 */
public interface SqlFile extends PsiFile, SqlElement, DasModel {
  /**
   * Never null: every SQL file has a dialect.
   */
  @NotNull
  SqlLanguageDialect getSqlLanguage();

  /** The statements that define or change database objects, in file order. */
  @NotNull
  List<SqlElement> getDdl();

  /**
   * One cache per file. Its results stay valid only until the file changes.
   */
  @NotNull
  SqlResolveCache getResolveCache();

  <T> T getAttributeAt(@NotNull Key<T> attr, int offset);
}
