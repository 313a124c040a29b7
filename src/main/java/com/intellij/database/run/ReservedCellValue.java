package com.intellij.database.run;

/**
 * The values of a cell that are not data: SQL NULL, the column's default, a generated value.
 */
public enum ReservedCellValue {
  /**
   * Markers for cells that hold no data, kept apart from ordinary values.
   */
  NULL, DEFAULT, GENERATED
}
