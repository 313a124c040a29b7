package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlDeleteStatementImpl;

/**
 * DELETE of PostgreSQL: its USING clause adds tables that the WHERE clause sees.
 */
public class PgDeleteStatementImpl extends SqlDeleteStatementImpl {
  /**
   * Wraps the parsed node. Resolution of USING tables comes from the superclass.
   */
  public PgDeleteStatementImpl(ASTNode node) {
    super(node);
  }
}
