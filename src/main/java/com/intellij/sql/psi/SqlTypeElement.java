package com.intellij.sql.psi;

/**
 * A data type as written.
 */
public interface SqlTypeElement extends SqlCompositeElement {
  /** The SQL type the dialect reads in the text; UNKNOWN where it knows none. */
  SqlType findSqlType();
}
