package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;

/**
 * CREATE DIRECTORY: defines a directory object for a path of the server.
 */
public class OraCreateDirectoryStatement extends SqlCreateStatementImpl {
  /**
   * No getKind override, so the kind is the one SqlCreateStatementImpl gives.
   */
  public OraCreateDirectoryStatement(ASTNode node) {
    super(node);
  }
}
