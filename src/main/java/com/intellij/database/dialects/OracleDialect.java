package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of Oracle: the SQL it writes where it differs from the standard.
 */
public class OracleDialect extends GenericDialect {
  public static final OracleDialect INSTANCE = new OracleDialect();

  protected OracleDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.ORACLE;
  }

  @NotNull
  @Override
  public String getName() {
    return "ORACLE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Oracle";
  }
}
