package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;

/**
 * An alias in FROM, also one that declares its columns with their types, as for a function that
 * returns records: FROM f() AS t(a int, b text).
 */
public class PgTypedAliasDefinitionImpl extends SqlAsExpressionImpl {
  /**
   * Wraps the parsed alias node. The typed column list is handled like any AS expression.
   */
  public PgTypedAliasDefinitionImpl(ASTNode node) {
    super(node);
  }
}
