package com.intellij.sql.psi;

import com.intellij.openapi.util.Key;

/**
 * Attributes a file has at an offset.
 */
public interface SqlFileAttributes {
  /** The statement delimiter in force at the offset. */
  Key<String> DELIMITER = Key.create("SQL_DELIMITER");
}
