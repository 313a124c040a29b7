package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * A dialect of SQL: a language based on SqlLanguage, found by its id.
 */
public abstract class SqlLanguageDialect extends Language {
  protected SqlLanguageDialect(@NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }
}
