package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of the value an SQL expression yields.
 */
public class SqlType {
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

  protected SqlType(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getDisplayName() {
    return myName;
  }

  @Nullable
  public String getTypeName() {
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
