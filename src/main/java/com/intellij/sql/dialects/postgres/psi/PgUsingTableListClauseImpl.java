package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlFromClauseImpl;

/**
 * The USING table list of DELETE: tables listed as in a FROM clause.
 */
public class PgUsingTableListClauseImpl extends SqlFromClauseImpl {
  /**
   * Extends the FROM clause implementation, so USING tables resolve as FROM tables do.
   */
  public PgUsingTableListClauseImpl(ASTNode node) {
    super(node);
  }
}
