package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;

/**
 * TABLE(collection): a table expression over a collection of a type it names.
 */
public class OraTypeReferencingExpression extends OraTableReferencingExpression {
  /**
   * Adds nothing to its parent; the class only marks the collection form.
   */
  public OraTypeReferencingExpression(ASTNode node) {
    super(node);
  }
}
