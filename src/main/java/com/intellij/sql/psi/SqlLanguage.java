package com.intellij.sql.psi;

import com.intellij.lang.Language;

/**
 * The SQL language. Its dialects are languages based on it.
 */
public class SqlLanguage extends Language {
  /**
   * The one SQL language. Dialects are separate languages that have it as their base.
   */
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }

  public static SqlLanguage getInstance() {
    return INSTANCE;
  }
}
