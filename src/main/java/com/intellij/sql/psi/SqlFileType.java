/*
 * The single file type for SQL text, named "SQL" with default extension "sql".
 */
package com.intellij.sql.psi;

import com.intellij.openapi.fileTypes.FileType;

/**
 * The type of .sql files.
 */
public class SqlFileType implements FileType {
  public static final SqlFileType INSTANCE = new SqlFileType();

  /**
   * Private, so INSTANCE stays the only object.
   */
  private SqlFileType() {
  }

  @Override
  public String getName() {
    return "SQL";
  }

  @Override
  public String getDefaultExtension() {
    return "sql";
  }
}
