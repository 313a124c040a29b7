package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlClauseImpl;

/**
 * WINDOW name AS (...) of a query: the named windows that OVER clauses refer to.
 */
public class PgWindowClauseImpl extends SqlClauseImpl {
  /**
   * Wraps the parsed WINDOW clause node; it has no behaviour of its own.
   */
  public PgWindowClauseImpl(ASTNode node) {
    super(node);
  }
}
