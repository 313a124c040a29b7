package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;

/**
 * CREATE PROFILE: defines a profile of resource limits for users.
 */
public class OraCreateProfileStatement extends SqlCreateStatementImpl {
  /**
   * No getKind override, so the kind is the one SqlCreateStatementImpl gives.
   */
  public OraCreateProfileStatement(ASTNode node) {
    super(node);
  }
}
