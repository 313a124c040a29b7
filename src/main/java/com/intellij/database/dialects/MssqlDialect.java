package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of SQL Server: the SQL it writes where it differs from the standard.
 */
public class MssqlDialect extends AbstractTransactSqlDialect {
  public static final MssqlDialect INSTANCE = new MssqlDialect();

  protected MssqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MSSQL;
  }

  @NotNull
  @Override
  public String getName() {
    return "MSSQL";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQL Server";
  }
}
