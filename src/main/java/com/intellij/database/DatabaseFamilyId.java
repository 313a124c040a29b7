package com.intellij.database;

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
}
