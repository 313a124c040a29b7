package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of Sybase ASE: the SQL it writes where it differs from the standard.
 */
public class SybaseDialect extends AbstractTransactSqlDialect {
  public static final SybaseDialect INSTANCE = new SybaseDialect();

  protected SybaseDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SYBASE;
  }

  @NotNull
  @Override
  public String getName() {
    return "SYBASE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Sybase ASE";
  }
}
