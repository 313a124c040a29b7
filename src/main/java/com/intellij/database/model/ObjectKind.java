package com.intellij.database.model;

import java.util.Locale;

/**
 * Kinds of database objects. NONE stands for "no kind" (e.g. the root of a model).
 */
public enum ObjectKind {
  NONE, DATABASE, SCHEMA, TABLE, VIEW, COLUMN, INDEX, KEY, FOREIGN_KEY, CHECK, TRIGGER, ROUTINE, ARGUMENT,
  SYNONYM, SEQUENCE, PACKAGE, BODY, OBJECT_TYPE, OBJECT_ATTRIBUTE, COLLECTION_TYPE;

  /** Lower case with blanks, e.g. "foreign key". */
  public String code() {
    return name().toLowerCase(Locale.ROOT).replace('_', ' ');
  }

  @Override
  public String toString() {
    return code();
  }
}
