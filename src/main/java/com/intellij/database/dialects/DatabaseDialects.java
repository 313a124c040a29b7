/*
 * Lists the seven dialect singletons the plug-in supports, in a fixed order; every call returns
 * the same fixed-size list.
 */
package com.intellij.database.dialects;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialects of the families the plug-in supports.
 */
public class DatabaseDialects {
  private static final List<DatabaseDialectEx> SUPPORTED = Arrays.<DatabaseDialectEx>asList(
    MysqlDialect.INSTANCE, PostgresDialect.INSTANCE, OracleDialect.INSTANCE, MssqlDialect.INSTANCE,
    SybaseDialect.INSTANCE, DerbyDialect.INSTANCE, SqliteDialect.INSTANCE);

  @NotNull
  public static List<DatabaseDialectEx> getSupportedDialects() {
    return SUPPORTED;
  }
}
