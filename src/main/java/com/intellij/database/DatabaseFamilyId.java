/*
 * Sorts a database product into a family by matching lowercase substrings against its product
 * name, then its JDBC URL, then its driver class name. Each later step is tried only when the
 * earlier one gave UNKNOWN. The is* predicates compare the constant directly, and isTransactSql
 * groups two families.
 */
package com.intellij.database;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The family of a database product; dialects of one family share their rules.
 */
public enum DatabaseFamilyId {
  UNKNOWN, MYSQL, POSTGRES, ORACLE, MSSQL, SYBASE, SQLITE, DERBY, HSQLDB, H2, DB2;

  public boolean isMysql() {
    return this == MYSQL;
  }

  public boolean isPostgres() {
    return this == POSTGRES;
  }

  public boolean isOracle() {
    return this == ORACLE;
  }

  public boolean isMicrosoft() {
    return this == MSSQL;
  }

  public boolean isSybase() {
    return this == SYBASE;
  }

  /** SQL Server and Sybase ASE: both speak Transact-SQL. */
  public boolean isTransactSql() {
    return this == MSSQL || this == SYBASE;
  }

  public boolean isSqlite() {
    return this == SQLITE;
  }

  public boolean isDerby() {
    return this == DERBY;
  }

  public boolean isHsqldb() {
    return this == HSQLDB;
  }

  public boolean isH2() {
    return this == H2;
  }

  public boolean isDb2() {
    return this == DB2;
  }

  /** The family of a data source: by its database product name once known, else by its connection. */
  @NotNull
  public static DatabaseFamilyId forDataSource(@Nullable DatabaseSystem dataSource) {
    // A null source or a missing product name gives UNKNOWN here. The name is lowercased because
    // byText matches only lowercase words.
    DatabaseFamilyId byName = dataSource == null ? UNKNOWN : byText(StringUtil.toLowerCase(StringUtil.notNullize(dataSource.getDatabaseProductName())));
    if (byName != UNKNOWN) return byName;
    // Only a source that is also a RawConnectionConfig can fall back to its connection; any other
    // source gets UNKNOWN.
    return dataSource instanceof RawConnectionConfig ? forConnection((RawConnectionConfig)dataSource) : UNKNOWN;
  }

  /** The family of a connection: by its JDBC URL, else by its driver class. */
  @NotNull
  public static DatabaseFamilyId forConnection(@Nullable RawConnectionConfig config) {
    if (config == null) return UNKNOWN;
    String url = StringUtil.toLowerCase(StringUtil.notNullize(config.getUrl()));
    DatabaseFamilyId byUrl = url.startsWith("jdbc:") ? byText(url.substring(5, Math.min(url.length(), 5 + 20))) : UNKNOWN;
    // The driver class name is used when the URL is missing, lacks the jdbc: prefix or matched
    // nothing.
    return byUrl != UNKNOWN ? byUrl : byText(StringUtil.toLowerCase(StringUtil.notNullize(config.getDriverClass())));
  }

  /**
   * The first matching test wins, so the order counts: text holding both mysql and h2 yields
   * MYSQL, and hsql is tested before h2.
   */
  private static DatabaseFamilyId byText(String text) {
    if (text.contains("mysql") || text.contains("mariadb")) return MYSQL;
    if (text.contains("postgres")) return POSTGRES;
    if (text.contains("oracle")) return ORACLE;
    if (text.contains("sqlserver") || text.contains("microsoft")) return MSSQL;
    if (text.contains("sybase") || text.contains("adaptive server")) return SYBASE;
    if (text.contains("sqlite")) return SQLITE;
    if (text.contains("derby")) return DERBY;
    if (text.contains("hsql")) return HSQLDB;
    if (text.contains("h2")) return H2;
    if (text.contains("db2")) return DB2;
    return UNKNOWN;
  }
}
