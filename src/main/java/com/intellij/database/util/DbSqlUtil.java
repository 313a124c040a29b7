package com.intellij.database.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;

import org.jetbrains.annotations.Nullable;

/**
 * SQL helpers of the database code.
 */
public class DbSqlUtil {
  private DbSqlUtil() {
  }

  /** The dialect of the SQL file the element is in; null outside SQL files. */
  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage() : null;
  }
}
