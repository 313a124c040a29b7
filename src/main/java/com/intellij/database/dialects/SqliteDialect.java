package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of SQLite: the SQL it writes where it differs from the standard.
 */
public class SqliteDialect extends GenericDialect {
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  protected SqliteDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SQLITE;
  }

  @NotNull
  @Override
  public String getName() {
    return "SQLITE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQLite";
  }
}
