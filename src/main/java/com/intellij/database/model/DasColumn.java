package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A column of a table.
 */
public interface DasColumn extends DasObject {
  enum Attribute {PRIMARY_KEY, CANDIDATE_KEY, INDEX, FOREIGN_KEY, AUTO_GENERATED, COMPUTED}

  DasTable getTable();

  @NotNull
  DataType getDataType();

  DasUserDefinedType getCustomType();

  boolean isNotNull();

  String getDefault();

  /** 1-based position in the table. */
  short getPosition();

  @NotNull
  String getDisplayOrder();
}
