package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of PostgreSQL: the SQL it writes where it differs from the standard.
 */
public class PostgresDialect extends GenericDialect {
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  protected PostgresDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @NotNull
  @Override
  public String getName() {
    return "POSTGRES";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "PostgreSQL";
  }
}
