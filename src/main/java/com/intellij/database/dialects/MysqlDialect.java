package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of MySQL: the SQL it writes where it differs from the standard.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  protected MysqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @NotNull
  @Override
  public String getName() {
    return "MYSQL";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "MySQL";
  }
}
