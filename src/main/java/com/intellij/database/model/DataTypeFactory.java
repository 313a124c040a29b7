package com.intellij.database.model;

/**
 * Makes data types from their text.
 */
public interface DataTypeFactory {
  static DataType of(String text) {
    return text == null ? DataType.UNKNOWN : new DataType(text);
  }
}
