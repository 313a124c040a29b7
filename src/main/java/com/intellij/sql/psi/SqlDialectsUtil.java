/*
 * Finds SQL dialects among the registered languages. A language counts as a dialect only when it
 * is a SqlLanguageDialect, and the top-level list is the full list narrowed by base language.
 */
package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.generic.GenericDialect;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialects: the registered languages based on SQL.
 */
public class SqlDialectsUtil {
  public static final SqlLanguageDialect GENERIC = GenericDialect.INSTANCE;

  private SqlDialectsUtil() {
  }

  @Nullable
  public static SqlLanguageDialect findById(@NotNull String id) {
    // An unknown id and a language of some other kind both end up as null, because the instanceof
    // check fails for null too.
    Language language = Language.findLanguageByID(id);
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  @NotNull
  public static List<SqlLanguageDialect> getSqlDialects() {
    List<SqlLanguageDialect> result = new ArrayList<SqlLanguageDialect>();
    // Builds a new list on each call, in the order getRegisteredLanguages yields.
    for (Language language : Language.getRegisteredLanguages()) {
      if (language instanceof SqlLanguageDialect) result.add((SqlLanguageDialect)language);
    }
    return result;
  }

  /** The dialects based directly on SQL, not on another dialect. */
  @NotNull
  public static List<SqlLanguageDialect> getTopLevelSqlDialects() {
    List<SqlLanguageDialect> result = new ArrayList<SqlLanguageDialect>();
    for (SqlLanguageDialect dialect : getSqlDialects()) {
      // A dialect is kept when its base language is not itself a dialect, including when the base
      // is null; a dialect built on another dialect is dropped.
      if (!(dialect.getBaseLanguage() instanceof SqlLanguageDialect)) result.add(dialect);
    }
    return result;
  }
}
