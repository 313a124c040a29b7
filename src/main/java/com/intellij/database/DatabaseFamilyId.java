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
}
