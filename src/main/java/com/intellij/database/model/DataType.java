package com.intellij.database.model;

/**
 * A data type as a model holds it: its name as written.
 */
public class DataType {
  public static final DataType UNKNOWN = new DataType("unknown");

  public final String typeName;

  public DataType(String typeName) {
    this.typeName = typeName;
  }

  @Override
  public String toString() {
    return typeName;
  }
}
