package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlTableExpressionImpl;

/**
 * A table expression built on a table it names: a partition, sample or flashback clause, ONLY (...), a subquery.
 */
public class OraTableReferencingExpression extends SqlTableExpressionImpl {
  /**
   * Adds nothing over SqlTableExpressionImpl; the alias and type forms extend it.
   */
  public OraTableReferencingExpression(ASTNode node) {
    super(node);
  }
}
