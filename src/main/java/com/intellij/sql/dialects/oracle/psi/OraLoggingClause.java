package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlClauseImpl;

/**
 * LOGGING / NOLOGGING of a table, index or view.
 */
public class OraLoggingClause extends SqlClauseImpl {
  /**
   * Only a PSI class of its own; behaviour is that of SqlClauseImpl.
   */
  public OraLoggingClause(ASTNode node) {
    super(node);
  }
}
