/*
 * Node types of the SQL tree, all bound to SqlLanguage.INSTANCE.
 */
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public class SqlElementType extends IElementType {
  public SqlElementType(String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }
}
