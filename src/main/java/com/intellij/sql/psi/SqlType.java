/*
 * Names the kinds of value an SQL expression yields. These are a set of shared constants, each
 * known only by its name, plus a mapping from java.sql.Types codes onto them. Subclasses such as
 * SqlTableType add their own types through the protected constructor.
 */
package com.intellij.sql.psi;

import java.sql.Types;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of the value an SQL expression yields.
 */
public class SqlType {
  /**
   * Fallback for values of unknown kind, and the result for JDBC codes not mapped below.
   */
  public static final SqlType UNKNOWN = new SqlType("UNKNOWN");
  public static final SqlType REFERENCE = new SqlType("REFERENCE");
  public static final SqlType INTEGER = new SqlType("INTEGER");
  public static final SqlType REAL = new SqlType("REAL");
  public static final SqlType STRING = new SqlType("STRING");
  public static final SqlType BOOLEAN = new SqlType("BOOLEAN");
  public static final SqlType BYTES = new SqlType("BYTES");
  public static final SqlType DATE = new SqlType("DATE");
  public static final SqlType TIME = new SqlType("TIME");
  public static final SqlType TIMESTAMP = new SqlType("TIMESTAMP");
  public static final SqlType DATE_TIME = new SqlType("DATE_TIME");
  public static final SqlType ARRAY = new SqlType("ARRAY");
  public static final SqlType COLLECTION = new SqlType("COLLECTION");

  private final String myName;

  /**
   * The name must be non-null, since it serves as both the display name and toString.
   */
  protected SqlType(@NotNull String name) {
    myName = name;
  }

  /** The type of values of a java.sql.Types code; UNKNOWN for codes of no such type. */
  @NotNull
  public static SqlType findByJdbcType(int jdbcType) {
    // Groups JDBC codes by kind of value. For example, NUMERIC and DECIMAL map to REAL rather than
    // INTEGER, and BIT counts as BOOLEAN.
    switch (jdbcType) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: return INTEGER;
      case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL: return REAL;
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
      case Types.CLOB: case Types.NCLOB: return STRING;
      case Types.BIT: case Types.BOOLEAN: return BOOLEAN;
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return BYTES;
      case Types.DATE: return DATE;
      // The time-zone variants fold into the plain TIME and TIMESTAMP types.
      case Types.TIME: case Types.TIME_WITH_TIMEZONE: return TIME;
      case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return TIMESTAMP;
      case Types.ARRAY: return ARRAY;
      // Codes such as OTHER or STRUCT land here; this method never returns REFERENCE, DATE_TIME or
      // COLLECTION.
      default: return UNKNOWN;
    }
  }

  @NotNull
  public String getDisplayName() {
    return myName;
  }

  @Nullable
  public String getTypeName() {
    // The base class has no type name; only the display name is always set.
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
