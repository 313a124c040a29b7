package com.intellij.sql.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;

/**
 * Type of the root node of an SQL file.
 */
public class SqlFileElementType extends IFileElementType {
  public SqlFileElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
