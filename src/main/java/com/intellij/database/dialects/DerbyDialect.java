package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of Apache Derby: the SQL it writes where it differs from the standard.
 */
public class DerbyDialect extends GenericDialect {
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  protected DerbyDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.DERBY;
  }

  @NotNull
  @Override
  public String getName() {
    return "DERBY";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Apache Derby";
  }
}
