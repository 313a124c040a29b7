package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;

/**
 * A table expression that names a table or the alias of one (an index clause).
 */
public class OraTableOrAliasReferencingExpression extends OraTableReferencingExpression {
  /**
   * Adds nothing to its parent; the class only marks the form that may name an alias.
   */
  public OraTableOrAliasReferencingExpression(ASTNode node) {
    super(node);
  }
}
